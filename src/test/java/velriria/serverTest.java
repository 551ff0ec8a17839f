/*
 * Exercises the server over a real socket: start launches it once on port 10071 before any test,
 * and send writes one framed JSON request there and returns the framed answer body. The tests
 * check item counting for sender data, failure for other request types, and that cloning a server
 * throws.
 */
package velriria;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.BeforeClass;
import org.junit.Test;

public class serverTest
{
  @BeforeClass
  public static void start()
  {
    server.main(new String[] {"10071"});
  }

  // Sends one framed request and reads the framed answer as a client does.
  private static String send(String json) throws Exception
  {
    try (Socket socket = new Socket("127.0.0.1", 10071))
    {
      // Single quotes become double quotes, so tests can write JSON inside Java string literals.
      byte[] body = json.replace('\'', '"').getBytes("UTF-8");
      // The 13-byte header is the 5-byte signature, a 4-byte little-endian body length, and 4 zero
      // bytes.
      socket.getOutputStream().write(ByteBuffer.allocate(13 + body.length).order(ByteOrder.LITTLE_ENDIAN)
        .put("ZBXD\1".getBytes()).putInt(body.length).putInt(0).put(body).array());
      DataInputStream in = new DataInputStream(socket.getInputStream());
      byte[] head = new byte[13];
      in.readFully(head);
      assertEquals("ZBXD\1", new String(head, 0, 5));
      byte[] answer = new byte[ByteBuffer.wrap(head, 5, 4).order(ByteOrder.LITTLE_ENDIAN).getInt()];
      in.readFully(answer);
      // Expects the server to close the connection after one answer.
      assertEquals(-1, in.read());
      return new String(answer, "UTF-8");
    }
  }

  @Test
  public void senderDataTakesItemsWithHostAndKey() throws Exception
  {
    String answer = send("{'request':'sender data','data':[{'host':'web1','key':'cpu.load','value':'0.5'},"
      + "{'host':'web2','key':'mem','value':'7'},{'host':'web1','key':'','value':'1'}]}");
    // The third item has an empty key, so it counts as failed: 2 processed, 1 failed, 3 total.
    assertTrue(answer, answer.startsWith("{\"response\":\"success\",\"info\":\"processed: 2; failed: 1; total: 3; seconds spent: "));
  }

  @Test
  public void otherRequestFails() throws Exception
  {
    assertTrue(send("{'request':'active checks'}").contains("\"response\":\"failed\""));
  }

  @Test
  public void keepsObjectBehaviour()
  {
    assertThrows(CloneNotSupportedException.class, () -> new server().clone());
  }
}
