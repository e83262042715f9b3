// Stand-in for the bundle framework's reflection helper (outside code, not served by any registry).
package android.taobao.atlas.hack;

import java.lang.reflect.Field;

public class AndroidHack {

    /** The named field of the instance's class or of a superclass, made accessible. */
    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        for (Class<?> c = instance.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }
}
