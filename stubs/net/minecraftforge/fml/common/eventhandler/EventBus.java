// Stand-in for Minecraft Forge 1.12.2: only what the mod calls.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Register an object (its instance @SubscribeEvent methods) or a class (its static ones);
 * post hands an event to every handler whose parameter type accepts it, by priority, and
 * returns whether it ended up cancelled. A generic event (RegistryEvent.Register&lt;Block&gt;)
 * only reaches handlers declared with the same type argument.
 */
public class EventBus {
    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final Class<?> genericArg;
        final EventPriority priority;
        final int order;

        Listener(Object target, Method method, Class<?> eventType, Class<?> genericArg, EventPriority priority, int order) {
            this.target = target;
            this.method = method;
            this.eventType = eventType;
            this.genericArg = genericArg;
            this.priority = priority;
            this.order = order;
        }

        boolean accepts(Event e) {
            if (!eventType.isInstance(e)) return false;
            if (genericArg == null) return true;
            return e instanceof GenericEvent && ((GenericEvent<?>) e).getGenericType() == genericArg;
        }
    }

    private final List<Listener> listeners = new ArrayList<Listener>();
    private final List<Object> registered = new ArrayList<Object>();
    private int counter;

    public synchronized void register(Object target) {
        for (Object o : registered) if (o == target) return;
        registered.add(target);
        boolean statics = target instanceof Class;
        Class<?> cls = statics ? (Class<?>) target : target.getClass();
        List<Method> methods = new ArrayList<Method>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class)) continue;
                if (Modifier.isStatic(m.getModifiers()) != statics) continue;
                boolean overridden = false;
                for (Method seen : methods) {
                    if (seen.getName().equals(m.getName()) && java.util.Arrays.equals(seen.getParameterTypes(), m.getParameterTypes())) overridden = true;
                }
                if (!overridden) methods.add(m);
            }
            if (statics) break;
        }
        for (Method m : methods) {
            Class<?>[] params = m.getParameterTypes();
            if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                throw new IllegalArgumentException("@SubscribeEvent method " + m + " must take exactly one Event");
            }
            Class<?> generic = null;
            Type t = m.getGenericParameterTypes()[0];
            if (t instanceof ParameterizedType && GenericEvent.class.isAssignableFrom(params[0])) {
                Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) arg = ((ParameterizedType) arg).getRawType();
                if (arg instanceof Class) generic = (Class<?>) arg;
            }
            m.setAccessible(true);
            listeners.add(new Listener(statics ? null : target, m, params[0], generic,
                    m.getAnnotation(SubscribeEvent.class).priority(), counter++));
        }
    }

    /** Runs the handlers; returns true when the event was cancelled. */
    public boolean post(Event event) {
        List<Listener> todo = new ArrayList<Listener>();
        synchronized (this) {
            for (Listener l : listeners) if (l.accepts(event)) todo.add(l);
        }
        Collections.sort(todo, new Comparator<Listener>() {
            public int compare(Listener a, Listener b) {
                int c = a.priority.compareTo(b.priority);
                return c != 0 ? c : Integer.compare(a.order, b.order);
            }
        });
        for (Listener l : todo) {
            // This stub stops at the first cancel, unlike Forge, which still calls handlers marked
            // receiveCanceled after an event is cancelled.
            if (event.isCanceled()) break;
            try {
                l.method.invoke(l.target, event);
            } catch (InvocationTargetException ex) {
                Throwable cause = ex.getCause();
                if (cause instanceof RuntimeException) throw (RuntimeException) cause;
                if (cause instanceof Error) throw (Error) cause;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException ex) {
                throw new RuntimeException(ex);
            }
        }
        return event.isCanceled();
    }
}
