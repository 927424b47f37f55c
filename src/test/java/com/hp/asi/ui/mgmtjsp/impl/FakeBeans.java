package com.hp.asi.ui.mgmtjsp.impl;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import javax.naming.Context;
import javax.naming.spi.InitialContextFactory;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

/**
 * Test naming for the unit tests: the helpers' {@code new InitialContext().lookup("java:app/ui_vmmgmtejb/X!...")}
 * gets the bean a test put under "X" in {@link #BEANS}, or else a new stand-in bean
 * {@code com.hp.asi.ui.vmmgmtejb.stub.X}. Also builds small fakes of any interface.
 */
public class FakeBeans implements InitialContextFactory {

    /** Beans by simple name ("MgmtQuery", "MgmtSetup", "MgmtProvision"). */
    public static final Map<String, Object> BEANS = new HashMap<>();

    /** Routes the helpers' lookups here, with no registered beans and no bean cached by TableHelper. */
    public static void install() throws Exception {
        System.setProperty(Context.INITIAL_CONTEXT_FACTORY, FakeBeans.class.getName());
        BEANS.clear();
        resetTableHelperCache();
    }

    /** Undoes {@link #install()}. */
    public static void uninstall() throws Exception {
        System.clearProperty(Context.INITIAL_CONTEXT_FACTORY);
        BEANS.clear();
        resetTableHelperCache();
    }

    private static void resetTableHelperCache() throws Exception {
        java.lang.reflect.Field cache = TableHelper.class.getDeclaredField("mgmtQuery");
        cache.setAccessible(true);
        cache.set(null, null);
    }

    @Override
    public Context getInitialContext(Hashtable<?, ?> environment) {
        return fake(Context.class, (method, args) -> {
            if (!method.getName().equals("lookup")) {
                return null;
            }
            String name = String.valueOf(args[0]);
            name = name.substring(name.lastIndexOf('/') + 1);
            if (name.contains("!")) {
                name = name.substring(0, name.indexOf('!'));
            }
            Object bean = BEANS.get(name);
            return bean != null ? bean
                    : Class.forName("com.hp.asi.ui.vmmgmtejb.stub." + name).getDeclaredConstructor().newInstance();
        });
    }

    /** Answers a call of a fake; may throw what the interface method declares. */
    public interface Answer {
        Object answer(Method method, Object[] args) throws Throwable;
    }

    /** A fake of the interface whose calls go to the answer; a null answer for a primitive becomes 0/false. */
    public static <T> T fake(Class<T> type, Answer answer) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
                        : method.getName().equals("hashCode") ? Integer.valueOf(System.identityHashCode(proxy))
                        : type.getSimpleName() + " fake";
            }
            Object value = answer.answer(method, args);
            Class<?> r = method.getReturnType();
            if (value == null && r.isPrimitive() && r != void.class) {
                return r == boolean.class ? Boolean.FALSE : r == char.class ? Character.valueOf('\0')
                        : r == long.class ? Long.valueOf(0) : r == float.class ? Float.valueOf(0)
                        : r == double.class ? Double.valueOf(0) : r == byte.class ? Byte.valueOf((byte) 0)
                        : r == short.class ? Short.valueOf((short) 0) : Integer.valueOf(0);
            }
            return value;
        }));
    }

    /** A fake that answers by method name from the map (a Throwable value is thrown) and with null otherwise. */
    public static <T> T fake(Class<T> type, Map<String, ?> answers) {
        return fake(type, (method, args) -> {
            Object value = answers.get(method.getName());
            if (value instanceof Throwable) {
                throw (Throwable) value;
            }
            return value;
        });
    }

    /** A fake that passes every call to the target and hands the result to the filter. */
    public static <T> T wrap(Class<T> type, T target, java.util.function.Function<Object, Object> filter) {
        return fake(type, (method, args) -> {
            try {
                return filter.apply(method.invoke(target, args));
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        });
    }

    /** Initializes the servlet with a context whose request dispatcher does nothing. */
    public static void init(ViewController vc) throws Exception {
        RequestDispatcher dispatcher = fake(RequestDispatcher.class, Map.of());
        ServletContext context = fake(ServletContext.class, Map.of("getRequestDispatcher", dispatcher));
        vc.init(fake(ServletConfig.class, Map.of("getServletContext", context)));
    }

    /** Runs the servlet on the request: the redirect it sent, or null. */
    public static String redirect(ViewController vc, HttpServletRequest request) throws Exception {
        String[] location = new String[1];
        vc.process(request, fake(HttpServletResponse.class, (method, args) -> {
            if (method.getName().equals("sendRedirect")) {
                location[0] = (String) args[0];
            }
            return null;
        }));
        return location[0];
    }

    /** A session that keeps its attributes in the map. */
    public static HttpSession session(Map<String, Object> attributes) {
        return fake(HttpSession.class, (method, args) -> {
            if (method.getName().equals("getAttribute")) {
                return attributes.get(args[0]);
            }
            if (method.getName().equals("setAttribute")) {
                attributes.put((String) args[0], args[1]);
            }
            return null;
        });
    }

    /** A request for the servlet path with these parameters (query and URL may be null); it keeps its attributes. */
    public static HttpServletRequest request(String path, Map<String, String> parameters, String query, String url,
            HttpSession session) {
        Map<String, Object> attributes = new HashMap<>();
        return fake(HttpServletRequest.class, (method, args) -> {
            switch (method.getName()) {
                case "getPathInfo":
                    return path;
                case "getRequestURL":
                    return url == null ? null : new StringBuffer(url);
                case "getQueryString":
                    return query;
                case "getParameter":
                    return parameters.get(args[0]);
                case "getSession":
                    return session;
                case "getAttribute":
                    return attributes.get(args[0]);
                case "setAttribute":
                    attributes.put((String) args[0], args[1]);
                    return null;
                default:
                    return null;
            }
        });
    }
}
