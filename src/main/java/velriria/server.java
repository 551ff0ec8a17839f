/*
 * Delegates the program entry point and the Object methods equals, toString, hashCode and clone to
 * functions held in vars of the proto-zabbix.server namespace, falling back to Object's own
 * behaviour when a var is unbound. The static initializer loads the backing code when the class is
 * first initialized, before any method looks up a var.
 */
package velriria;

import clojure.lang.IFn;
import clojure.lang.RT;
import clojure.lang.Util;
import clojure.lang.Var;

public class server
{
  /**
   * Vars are only interned here; each method checks isBound at call time, so a binding made later
   * is still used.
   */
  private static final Var mainVar = Var.internPrivate("proto-zabbix.server", "-main");
  private static final Var equalsVar = Var.internPrivate("proto-zabbix.server", "-equals");
  private static final Var toStringVar = Var.internPrivate("proto-zabbix.server", "-toString");
  private static final Var hashCodeVar = Var.internPrivate("proto-zabbix.server", "-hashCode");
  private static final Var cloneVar = Var.internPrivate("proto-zabbix.server", "-clone");

  public boolean equals(Object other)
  {
    IFn fn = equalsVar.isBound() ? (IFn)equalsVar.get() : null;
    // The function must return a Boolean, or the cast fails.
    if (fn != null)
      return ((Boolean)fn.invoke(this, other)).booleanValue();
    return super.equals(other);
  }

  public String toString()
  {
    IFn fn = toStringVar.isBound() ? (IFn)toStringVar.get() : null;
    if (fn != null)
      return (String)fn.invoke(this);
    return super.toString();
  }

  public int hashCode()
  {
    IFn fn = hashCodeVar.isBound() ? (IFn)hashCodeVar.get() : null;
    if (fn != null)
      return ((Number)fn.invoke(this)).intValue();
    return super.hashCode();
  }

  public Object clone()
  {
    try
    {
      IFn fn = cloneVar.isBound() ? (IFn)cloneVar.get() : null;
      if (fn != null)
        return fn.invoke(this);
      return super.clone();
    }
    catch (Throwable throwable)
    {
      throw rethrow(throwable);
    }
  }

  static
  {
    try
    {
      Util.loadWithClass("/velriria/server", server.class);
    }
    catch (Exception exception)
    {
      throw rethrow(exception);
    }
  }

  public static void main(String[] args)
  {
    IFn fn = mainVar.isBound() ? (IFn)mainVar.get() : null;
    // An empty args array still calls main with no arguments.
    if (fn != null)
      fn.applyTo(RT.seq(args));
    else
      throw new UnsupportedOperationException("proto-zabbix.server/-main not defined");
  }

  // Rethrows any throwable without it having to be declared by the caller.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable throwable)
    throws T
  {
    // Never returns; callers write throw rethrow(...) so the compiler treats the branch as ending.
    throw (T)throwable;
  }
}
