package velriria;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class server
{
  private static final Var mainVar = Var.internPrivate("proto-zabbix.server", "-main");
  private static final Var equalsVar = Var.internPrivate("proto-zabbix.server", "-equals");
  private static final Var toStringVar = Var.internPrivate("proto-zabbix.server", "-toString");
  private static final Var hashCodeVar = Var.internPrivate("proto-zabbix.server", "-hashCode");
  private static final Var cloneVar = Var.internPrivate("proto-zabbix.server", "-clone");

  public boolean equals(Object paramObject)
  {
    Var localVar = equalsVar;
    IFn localIFn = localVar.isBound() ? (IFn)localVar.get() : null;
    if (localIFn != null)
      return ((Boolean)localIFn.invoke(this, paramObject)).booleanValue();
    return super.equals(paramObject);
  }

  public String toString()
  {
    Var localVar = toStringVar;
    IFn localIFn = localVar.isBound() ? (IFn)localVar.get() : null;
    if (localIFn != null)
      return (String)localIFn.invoke(this);
    return super.toString();
  }

  public int hashCode()
  {
    Var localVar = hashCodeVar;
    IFn localIFn = localVar.isBound() ? (IFn)localVar.get() : null;
    if (localIFn != null)
      return ((Number)localIFn.invoke(this)).intValue();
    return super.hashCode();
  }

  public Object clone()
  {
    try
    {
      Var localVar = cloneVar;
      IFn localIFn = localVar.isBound() ? (IFn)localVar.get() : null;
      if (localIFn != null)
        return localIFn.invoke(this);
      return super.clone();
    }
    catch (Throwable localThrowable)
    {
      // Checked exceptions such as CloneNotSupportedException pass through unwrapped.
      throw rethrow(localThrowable);
    }
  }

  static
  {
    // Loads the proto-zabbix.server namespace when the class initializes, which binds the Vars
    // looked up below; until it is bound, each method falls back to Object's behaviour.
    try
    {
      Util.loadWithClass("/velriria/server", server.class);
    }
    catch (Exception localException)
    {
      throw rethrow(localException);
    }
  }

  public static void main(String[] paramArrayOfString)
  {
    Var localVar = mainVar;
    IFn localIFn = localVar.isBound() ? (IFn)localVar.get() : null;
    if (localIFn != null)
      localIFn.applyTo(RT.seq(paramArrayOfString));
    else
      throw new UnsupportedOperationException("proto-zabbix.server/-main not defined");
  }

  // Rethrows any throwable without it having to be declared by the caller.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable paramThrowable)
    throws T
  {
    // T is inferred as RuntimeException at the call site, so no throws clause is needed.
    throw (T)paramThrowable;
  }
}
