/*
 * Calls ViewController's private performTask and getView through reflection, using fake requests
 * that share one session map, plus setup, provision and container beans built by FakeBeans. Status
 * values from performTask are checked against the servlet's own successMessage field, read
 * reflectively, or against title:text strings built from the messages bundle. tearDown clears
 * AppName because one test sets it.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtProvisionLocal;
import com.hp.asi.ui.vmmgmtejb.api.MgmtSetupLocal;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The mended slips of the ViewController servlet, driven with fake requests and a fake setup bean. */
class ViewControllerSlipsTest {

    private final ViewController vc = new ViewController();
    private final Map<String, Object> sessionAttributes = new HashMap<>();
    private final HttpSession session = FakeBeans.session(sessionAttributes);

    @BeforeEach
    void setUp() throws Exception {
        FakeBeans.install();
    }

    @AfterEach
    void tearDown() throws Exception {
        FakeBeans.uninstall();
        System.clearProperty("AppName");
    }

    private HttpServletRequest request(String pathInfo, Map<String, String> parameters) {
        return FakeBeans.request(pathInfo, parameters, null, null, session);
    }

    /** Registers a fake bean that answers every call with null (false for a boolean) and notes the method names. */
    private static <T> List<String> nullBean(String name, Class<T> type) {
        List<String> called = new ArrayList<>();
        // The returned list fills as the servlet calls the bean, so tests read it only after the
        // calls.
        FakeBeans.BEANS.put(name, FakeBeans.fake(type, (method, args) -> {
            called.add(method.getName());
            return null;
        }));
        return called;
    }

    /**
     * Builds the title:text form that performTask returns for errors, e.g. message("A", "B") gives
     * the bundle value of A, ":", then the bundle value of B.
     */
    private static String message(String titleKey, String textKey) {
        ResourceBundle bundle = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");
        return bundle.getString(titleKey) + ":" + bundle.getString(textKey);
    }

    private Object call(String name, Object... args) throws Throwable {
        // getView takes (request, String) and other methods take (request, response); the
        // parameter types select the declared method.
        Class<?>[] types = name.equals("getView")
                ? new Class<?>[] {HttpServletRequest.class, String.class}
                : new Class<?>[] {HttpServletRequest.class, HttpServletResponse.class};
        Method method = ViewController.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        try {
            return method.invoke(vc, args);
        } catch (InvocationTargetException e) {
            // Rethrows the cause, so a test sees the servlet's own exception instead of the
            // reflection wrapper.
            throw e.getCause();
        }
    }

    private String success() throws Exception {
        // assertSame compares identity, so performTask must return this very String object, not
        // just an equal one.
        java.lang.reflect.Field field = ViewController.class.getDeclaredField("successMessage");
        field.setAccessible(true);
        return (String) field.get(vc);
    }

    @Test
    void errorOnCreateVmStorageClosesTheWizard() throws Exception {
        List<String> forwarded = new ArrayList<>();
        RequestDispatcher dispatcher = FakeBeans.fake(RequestDispatcher.class, Map.of());
        // Records every path passed to getRequestDispatcher and returns one dispatcher that does
        // nothing.
        ServletContext context = FakeBeans.fake(ServletContext.class, (method, args) -> {
            if (method.getName().equals("getRequestDispatcher")) {
                forwarded.add((String) args[0]);
                return dispatcher;
            }
            return null;
        });
        vc.init(FakeBeans.fake(ServletConfig.class, Map.of("getServletContext", context)));
        // setContentType throws, which sends process into its error handling.
        HttpServletResponse response = FakeBeans.fake(HttpServletResponse.class, (method, args) -> {
            if (method.getName().equals("setContentType")) {
                throw new IllegalStateException("broken response");
            }
            return null;
        });
        vc.process(request("/CreateVMStorage.jsp", Map.of()), response);
        // Exactly one forward must happen, and its URL must end with returnPage=close.
        assertEquals(1, forwarded.size());
        assertTrue(forwarded.get(0).endsWith("&returnPage=close"), forwarded.get(0));
    }

    @Test
    void cryptoFailuresAreReportedAsErrors() throws Throwable {
        String title = ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages").getString("Exception.title");
        for (Exception failure : List.of(new InvalidKeyException("bad key"), new BadPaddingException("bad padding"),
                new IllegalBlockSizeException("bad block"))) {
            // The setup bean is configured with this exception for setCurrentEntity, and the
            // expected status is the exception title, ":", then the exception's message.
            FakeBeans.BEANS.put("MgmtSetup", FakeBeans.fake(MgmtSetupLocal.class, Map.of("setCurrentEntity", failure)));
            // A new SetupHelper is stored for each failure, so nothing from the previous iteration
            // carries over.
            sessionAttributes.put("setupBean", new SetupHelper());
            Object status = call("performTask", request("/Modify.jsp", Map.of("type", "EVA", "name", "cv1")), null);
            assertEquals(title + ":" + failure.getMessage(), status);
        }
    }

    @Test
    void emptySessionIdLogsInWithoutTheServer() throws Throwable {
        FakeBeans.BEANS.put("MgmtSetup", FakeBeans.fake(MgmtSetupLocal.class, (method, args) -> {
            // Only getStorageAdministratorType fails; every other call returns null.
            if (method.getName().equals("getStorageAdministratorType")) {
                throw new NotAuthenticatedException("no session");
            }
            return null;
        }));
        // new String("") is a different object from the interned "" literal, so only an
        // equals-based check treats it as empty.
        HttpServletRequest request = request("/Login.jsp", Map.of("sessionId", new String("")));
        assertSame(success(), call("performTask", request, null));
        // Login still returns the success message, and the empty id is passed on as the
        // storageSessionId attribute.
        assertEquals("", request.getAttribute("storageSessionId"));
    }

    @Test
    void withoutAnAdministratorTypeLogoutLogsOutAndALinkIsRefused() throws Throwable {
        // the setup bean knows no administrator type (null)
        List<String> called = nullBean("MgmtSetup", MgmtSetupLocal.class);
        assertSame(success(), call("performTask", request("/Logout.jsp", Map.of()), null));
        // Logout succeeds and the bean's logout method is actually called.
        assertTrue(called.contains("logout"), called.toString());

        // A SetupMain link coming from PropertiesMain is refused with the not-authenticated title
        // and text.
        Object status = call("performTask", request("/SetupMain.jsp", Map.of("sessionId", "sk-1", "from", "PropertiesMain")), null);
        assertEquals(message("Exception.NotAuthenticatedExceptionTitle", "Exception.NotAuthenticatedExceptionText"), status);
    }

    @Test
    void expandFinishStopsWhenTheConfigurationCannotBeCreated() throws Throwable {
        // createValidationConfiguration answers false
        List<String> called = nullBean("MgmtProvision", MgmtProvisionLocal.class);
        Map<String, String> parameters = Map.of("sessionId", "vc-session-admin-1", "serviceUrl", "https://vc.example.test/sdk",
                "requestedCapacity", "15", "requestedUnit", "GB");
        // nullBean answers false for createValidationConfiguration, so the task returns the
        // unknown-error status.
        Object status = call("performTask", request("/ExpandDatastoreFinish.jsp", parameters), null);
        assertEquals(message("Exception.UnknownExceptionTitle", "Exception.UnknownExceptionText"), status);
        // commit must never be reached once the configuration is not created.
        assertFalse(called.contains("commit"), called.toString());
    }

    @Test
    void poolAccessOpensForAnyOtherAppName() throws Throwable {
        // This value differs in case from "hpvmwaresrm", and the pool access page must still open
        // with all=false.
        System.setProperty("AppName", "HPVMwareSRM");
        Map<String, String> parameters = Map.of("sessionId", "sk-1", "entityType", "EVA");
        assertEquals("/StoragePoolAccess.jsp?&sessionId=sk-1&entityType=EVA&all=false",
                call("getView", request("/StoragePoolAccess.jsp", parameters), success()));
        // The modify variant puts pageAction=Modify first and keeps the remaining query the same.
        assertEquals("/StoragePoolAccess.jsp?&pageAction=Modify&sessionId=sk-1&entityType=EVA&all=false",
                call("getView", request("/ModifyStoragePoolAccess.jsp", parameters), success()));
    }
}
