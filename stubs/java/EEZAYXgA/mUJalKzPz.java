// Stand-in for the obfuscated helper the haptics SDK's reflection wrappers call: it only invokes
// the method on the receiver with the arguments.
package EEZAYXgA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class mUJalKzPz
{
    public static Object YxXecYr3Bjtmc1qEIT(Method method, Object receiver, Object[] args)
            throws InvocationTargetException, IllegalAccessException
    {
        return method.invoke(receiver, args);
    }
}
