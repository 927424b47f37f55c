// Part of a plain in-memory stand-in for the management server (test sources only, never in the war).
package com.hp.asi.ui.vmmgmtejb.stub;

import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.util.LoggingHelper;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NamingException;
import javax.naming.Reference;
import javax.naming.StringRefAddr;
import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;
import javax.servlet.annotation.WebListener;

/**
 * Binds the stand-in server's three beans under the names the page helpers look up
 * ({@code java:app/ui_vmmgmtejb/...}) when the web application starts, and loads the
 * inventory (the prepopulate). Found by the container's annotation scan.
 */
@WebListener
public class NamingBinder implements ServletContextListener {

    private static final String APP = "java:app";
    private static final String MODULE = APP + "/ui_vmmgmtejb";
    private static final String PACKAGE = "com.hp.asi.ui.vmmgmtejb.";

    @Override
    public void contextInitialized(ServletContextEvent event) {
        try {
            InitialContext ctx = new InitialContext();
            createSubcontext(ctx, APP);
            createSubcontext(ctx, MODULE);
            bind(ctx, "MgmtQuery", "MgmtQueryLocal");
            bind(ctx, "MgmtSetup", "MgmtSetupLocal");
            bind(ctx, "MgmtProvision", "MgmtProvisionLocal");
        } catch (NamingException e) {
            LoggingHelper.logException(Severity.ERROR, "Stand-in server: cannot bind the beans", e.getMessage(), e);
        }
        ServerState.get();
    }

    @Override
    public void contextDestroyed(ServletContextEvent event) {
    }

    private static void createSubcontext(InitialContext ctx, String name) throws NamingException {
        try {
            ctx.createSubcontext(name);
        } catch (NameAlreadyBoundException e) {
            // already there (e.g. after a redeploy)
        }
    }

    /** Binds {@code MODULE/<bean>!<api interface>} to a reference that builds a new bean per lookup. */
    private static void bind(InitialContext ctx, String bean, String localInterface) throws NamingException {
        String interfaceName = PACKAGE + "api." + localInterface;
        Reference ref = new Reference(interfaceName, BeanFactory.class.getName(), null);
        ref.add(new StringRefAddr(BeanFactory.BEAN_CLASS, PACKAGE + "stub." + bean));
        ctx.rebind(MODULE + "/" + bean + "!" + interfaceName, ref);
    }
}
