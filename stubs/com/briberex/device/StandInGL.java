// Stand-in for a device's GL10 (a device cannot be had here): on a phone GLSurfaceView's own
// thread hands the renderer a real GL10; under Robolectric the start and the tests use this one.
package com.briberex.device;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL10 that draws nothing: every call answers its type's default, and glGenTextures hands out
 * distinct texture names from 1 up.
 */
public class StandInGL {

    public static GL10 create() {
        final AtomicInteger names = new AtomicInteger();
        return (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGenTextures")) {
                        int n = (Integer) args[0];
                        for (int i = 0; i < n; i++) {
                            if (args[1] instanceof int[])
                                ((int[]) args[1])[(Integer) args[2] + i] = names.incrementAndGet();
                            else
                                ((IntBuffer) args[1]).put(names.incrementAndGet());
                        }
                        return null;
                    }
                    Class<?> r = method.getReturnType();
                    if (r == boolean.class) return false;
                    if (r == int.class) return 0;
                    if (r == String.class) return "";
                    return null;
                });
    }
}
