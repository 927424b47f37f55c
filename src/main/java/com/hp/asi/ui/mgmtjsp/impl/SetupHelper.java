/*
 * Adapts the MgmtSetupLocal bean, found through a JNDI lookup, into calls that page code can make;
 * most methods forward one call to the cached bean reference. Many methods that change bean state,
 * plus getAllEntities and refreshEntities, catch EJBException, log it, look the bean up again and
 * repeat the call once, so a second failure reaches the caller. Most String getters catch every
 * exception and return a localized "title:text" string in place of data. getEntities and
 * getStoragePoolList build HTML from bean data and pass each data value through escapeHtml. The
 * state this code keeps is the bean reference, the class-wide resource bundle and a remote-site
 * map that is only stored and returned.
 */
package com.hp.asi.ui.mgmtjsp.impl;

import com.hp.asi.core.api.array.enums.ArrayPoolAccess;
import com.hp.asi.core.api.common.NotAuthenticatedException;
import com.hp.asi.core.api.common.NotUniqueException;
import com.hp.asi.core.api.common.Severity;
import com.hp.asi.core.api.common.StorageAdministratorType;
import com.hp.asi.core.api.config.CfgArrayException;
import com.hp.asi.core.api.config.CfgException;
import com.hp.asi.core.api.config.CfgInvalidIdentifierException;
import com.hp.asi.core.impl.operational.ApplicationConfiguration;
import com.hp.asi.core.util.LoggingHelper;
import com.hp.asi.ui.mgmtlogic.impl.Entity;
import com.hp.asi.ui.mgmtlogic.impl.GuiException;
import com.hp.asi.ui.vmmgmtejb.api.MgmtSetupLocal;

import java.rmi.RemoteException;
import java.security.InvalidKeyException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.ejb.EJBException;
import javax.ejb.NoSuchEJBException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Helper class for mgmtjsp.
 * This class relays all requests that expect "building blocks" for the html
 * pages to the MgmtSetup bean.
 */
public class SetupHelper
{
    /**
     * Loaded once when the class is initialized and shared by every instance. All error titles and
     * texts, the table headings and the no-active-managers message are looked up in it by key, and
     * setBeanConnection hands this same bundle to the bean.
     */
    private static final ResourceBundle resourceBundle =
            ResourceBundle.getBundle("com.hp.asi.ui.mgmtjsp.impl.messages");

    /**
     * Configuration key of the VASA provider URL
     */
    private static final String VASAPROVIDER_URL = "VASAProvider.URL";
    /**
     * Field used to keep a local reference to the mgmtsetup ejb
     */
    private MgmtSetupLocal mgmtSetup;
    /**
     * Map to collect remote site details
     */
    private Map<String, String> remoteSiteDetails =
            new HashMap<String, String>();

    /**
     * Basic constructor
     *
     * @throws RemoteException
     */
    public SetupHelper() throws RemoteException
    {
        // The lookup runs at construction, so the constructor throws RemoteException when the
        // bean's initiate call fails. A failed JNDI lookup is only logged, which leaves mgmtSetup
        // null until getMgmtSetupBean tries again.
        setBeanConnection();
    }

    /**
     * Captures the mgmtsetup ejb
     *
     * @throws RemoteException
     */
    private void setBeanConnection() throws RemoteException
    {
        try
        {
            // Uses the portable EJB naming form java:app/module/bean!interface. The field is
            // assigned before initiate runs, so if initiate then throws RemoteException the field
            // already holds the new reference. If lookup throws, the assignment never happens and
            // any earlier reference stays in place, and the retry paths then call that earlier
            // reference again.
            mgmtSetup =
                    (MgmtSetupLocal) new InitialContext()
                            .lookup("java:app/ui_vmmgmtejb/MgmtSetup!" +
                                    "com.hp.asi.ui.vmmgmtejb.api.MgmtSetupLocal");

            /* Pass the resource bundle to the bean */
            mgmtSetup.initiate(resourceBundle);
        }
        catch (NamingException e)
        {
            // A NamingException is logged and swallowed, not rethrown. The constructor and the
            // retry paths carry on, and on a first connection the field stays null.
            LoggingHelper.logException(Severity.ERROR, "NamingException: In " +
                "SetupHelper.setBeanConnection()",
                    "NamingException: In SetupHelper.setBeanConnection()" +
                            " at naming.InitialContext() call or " +
                            "context.lookup() call. Cannot find bean class.", e);
            e.printStackTrace();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.setBeanConnection()", "RemoteException: In "+
                "SetupHelper.setBeanConnection() at mgmtSetup.initiate() call.", e);
            // Rethrown after logging, so the constructor and the retry paths see this failure.
            // Unlike the naming case, it is not absorbed here.
            throw e;
        }
    }

    /**
     * Retrieves the mgmtsetup ejb
     *
     * @return mgmtsetup object of type MgmtSetupLocal
     * @throws RemoteException
     */
    private MgmtSetupLocal getMgmtSetupBean() throws RemoteException
    {
        // Lazy reconnect: in this code the field is null only while no lookup has succeeded, so
        // each call repeats the lookup until one works. If the lookup fails again, the caller
        // receives null.
        if (mgmtSetup == null)
            setBeanConnection();
        return mgmtSetup;
    }


    /**
     * Forwards the key to the bean. An EJBException leads to one reconnect and one repeat of the
     * same call with the same argument. A RemoteException from either attempt, or an exception
     * from the repeat, goes to the caller. The other methods below that use this
     * catch-reconnect-repeat shape behave the same way.
     */
    public void setSessionKey(String sessionKey) throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setSessionKey(sessionKey);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR,
                    "EJBException: In SetupHelper.setSessionKey(String)",
                    "EJBException: In SetupHelper.setSessionKey(String)" +
                            " at getMgmtSetupBean().setSessionKey(String) call.", e);
            e.printStackTrace();
            // setBeanConnection is called directly, not through getMgmtSetupBean, so the lookup
            // runs again even though the field is not null.
            setBeanConnection();
            getMgmtSetupBean().setSessionKey(sessionKey);
        }
    }

    /**
     * Never throws a checked exception. A RemoteException becomes the remote-error title and text
     * from the bundle, joined by ':'. Any other exception becomes the generic title, ':', and the
     * exception message; a title Error with the message timeout gives Error:timeout.
     */
    public String getSessionKey()
    {
        try
        {
            return getMgmtSetupBean().getSessionKey();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getSessionKey()", "RemoteException: In " +
                "SetupHelper.getSessionKey() at getMgmtSetupBean()." +
                "getSessionKey() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            // The RemoteException catch has to stay ahead of this one, because Java rejects a
            // subclass catch placed after its superclass. This block takes everything else,
            // including runtime exceptions thrown by the bean.
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
            "SetupHelper.getSessionKey()", "Exception: In " +
            "SetupHelper.getSessionKey() at getMgmtSetupBean()." +
            "getSessionKey() call.", e);
            e.printStackTrace();
            return  resourceBundle.getString("Exception.title") +
                    ":" + e.getMessage();
        }
    }

    /**
     * Passes the credentials to the bean and catches nothing; the returned string is whatever the
     * bean produces. The credentials are not logged here.
     */
    public String authenticate(String username, String password)
            throws RemoteException
    {
        return getMgmtSetupBean().authenticate(username, password);
    }


    /**
     * No retry and no translation: NotAuthenticatedException and RemoteException reach the caller
     * as thrown.
     */
    public void logout() throws NotAuthenticatedException, RemoteException
    {
        getMgmtSetupBean().logout();
    }

    /**
     * Plain pass-through that also lets CfgException escape to the caller, like the two methods
     * below it.
     */
    public StorageAdministratorType getStorageAdministratorType()
            throws NotAuthenticatedException, RemoteException, CfgException
    {
        return getMgmtSetupBean().getStorageAdministratorType();
    }

    /**
     * Returns the bean's list without copying or checking it, so an empty list or null from the
     * bean reaches the caller unchanged.
     */
    public List<String> getStorageAdministratorUsers()
            throws NotAuthenticatedException, RemoteException, CfgException
    {
        return getMgmtSetupBean().getStorageAdministratorUsers();
    }

    /**
     * The result stays a boxed Boolean, so a null from the bean reaches the caller as null and not
     * as false.
     */
    public Boolean validateStorageAdministratorUser()
            throws NotAuthenticatedException, RemoteException, CfgException
    {
        return getMgmtSetupBean().validateStorageAdministratorUser();
    }

    /**
     * Turns four kinds of failure into text. NotAuthenticatedException and NoSuchEJBException both
     * give the not-authenticated title and text, so a bean that no longer exists is reported the
     * same way as an invalid session. NoSuchEJBException is a runtime exception and has to be
     * caught before the final Exception block to get this message.
     */
    public String getUsername()
    {
        try
        {
            return getMgmtSetupBean().getUsername();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getUsername()", "RemoteException: In " +
                "SetupHelper.getUsername() at getMgmtSetupBean()." +
                "getUsername() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (NotAuthenticatedException e)
        {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: " +
                    "In SetupHelper.getUsername()", "NotAuthenticatedException: " +
                    "Invalid session key in  SetupHelper.getUsername() at " +
                    "getUsername() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")
                + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (NoSuchEJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "NoSuchEJBException: " +
                    "In SetupHelper.getUsername()", "NoSuchEJBException: " +
                    "Invalid session key in  SetupHelper.getUsername() at " +
                    "getUsername() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                    "SetupHelper.getUsername()", "Exception: In " +
                    "SetupHelper.getUsername() at getMgmtSetupBean()." +
                    "getUsername() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title")
                    + ":" + e.getMessage();
        }
    }

    /**
     * Returns the bean's map from names to string lists. On failure it returns a new map with the
     * single key "Exception" whose list holds two strings: the title followed by ': ', then the
     * text.
     */
    public HashMap<String, ArrayList<String>> getArrayCVMap()
    {
        try
        {
            return getMgmtSetupBean().getArrayCVMap();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getArrayCVMap()", "RemoteException: In " +
                "SetupHelper.getArrayCVMap() at getMgmtSetupBean()." +
                "getArrayCVMap() call.", e);
            e.printStackTrace();
            HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
            ArrayList<String> list = new ArrayList<String>();
            // The double-quote characters are part of each string, and the colon and space sit
            // inside the first entry. A title Error and a text Down therefore give the two entries
            // "Error: " and "Down", quotes included, unlike the title:text form that the String
            // getters return.
            list.add("\"" + resourceBundle.getString("Exception.RemoteExceptionTitle")
                                + ": " + "\"");
            list.add("\"" + resourceBundle.getString("Exception.RemoteExceptionText")
                                + "\"");
            map.put("Exception", list);
            return map;
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
            "SetupHelper. getArrayCVMap()", "Exception: In " +
            "SetupHelper. getArrayCVMap() at getMgmtSetupBean()." +
            "getArrayCVMap() call.", e);
            e.printStackTrace();
            HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
            ArrayList<String> list = new ArrayList<String>();
            list.add("\"" + resourceBundle.getString("Exception.title") + ": "
                    + "\"");
            // e.getMessage() can be null; string concatenation then writes the entry as "null",
            // quotes included.
            list.add("\"" + e.getMessage() + "\"");
            map.put("Exception", list);
            return map;
        }
    }

    /**
     * Writes storage entity information in html format
     *
     * @return html
     */
    public String getEntities()
    {
        // Builds a table fragment without the table element itself: a colgroup, a header row and a
        // body, so the page has to wrap it in its own table tag. The header is built before any
        // bean call, but every failure path discards it.
        String html = "";

        // Eight col elements match the eight header cells below. A row is built from however many
        // fields its entity list holds, so a different count gives more or fewer cells than the
        // header has.
        html += "<colgroup>";
        html += "<col class=\"col\" />";
        html += "<col class=\"col\" />";
        html += "<col class=\"col\" />";
        html += "<col class=\"col\" />";
        html += "<col class=\"col\" />"; 
        html += "<col class=\"col\" />";
        html += "<col class=\"col\" />"; 
        html += "<col class=\"col\" />";

        html += "</colgroup>";

        html += "<thead><tr id=\"entitiesHeader\">";
        // Only the name, array ID and storage pool headings carry a tooltip from the bundle. The
        // other headings get an empty title attribute.
        html += "<th width=120px><div class=\"ellipsis\" title=\"" +
            resourceBundle.getString("Tooltip.StorageArray.Name") + "\">" +
            resourceBundle.getString("Entities.name") + "</div></th>";
        html += "<th width=200px><div class=\"ellipsis\" title=\"" + "" + "\">" +
            resourceBundle.getString("Entities.type") + "</div></th>";
        html += "<th width=120px><div class=\"ellipsis\" title=\"" + "" + "\">" +
            resourceBundle.getString("Entities.model") + "</div></th>";
        html += "<th width=120px><div class=\"ellipsis\" title=\"" + "" + "\">" +
            resourceBundle.getString("Entities.firmware") + "</div></th>";
        html += "<th width=120px><div class=\"ellipsis\" title=\"" +
            resourceBundle.getString("Tooltip.StorageArray.Identifier") + "\">" +
            resourceBundle.getString("Entities.arrayID") + "</div></th>";
        html += "<th width=120px><div class=\"ellipsis\" title=\"" + "" + "\">" +
            resourceBundle.getString("Entities.managers") + "</div></th>";
        html += "<th width=120px><div class=\"ellipsis\" title=\"" +
            resourceBundle.getString("Tooltip.StorageDisks.StoragePool") + "\">" +
            resourceBundle.getString("Entities.storagePools") + "</div></th>";
        // The pool access column is set to 80px, narrower than the 120px of most columns and the
        // 200px of the type column.
        html += "<th width=80px><div class=\"ellipsis\" title=\"" + "" + "\">" +
            resourceBundle.getString("Entities.poolAccess") + "</div></th>";

        html += "</tr></thead>";

        html += "<tbody>";

        try
        {
            // Fetched through getAllEntities, so a runtime EJBException gets its one reconnect and
            // retry before this method turns the failure into text.
            List<List<String>> entities = getAllEntities();

            for (int i = 0; i < entities.size(); i++)
            {
                List<String> entityInfo = entities.get(i);
                // The entId attribute joins the first two fields of the entity with ';', each
                // escaped; for the fields Array1 and EVA it reads entId="Array1;EVA". Each entity
                // therefore needs at least two fields, or get(1) throws IndexOutOfBoundsException
                // and the final catch returns error text.
                html += "<tr entId=\"" + escapeHtml(entityInfo.get(0)) + ";" +
                        escapeHtml(entityInfo.get(1)) + "\">";

                // Each field becomes one cell, in list order. Only the last cell gets the
                // last-child class, so for a five-field list the cell at k = 4 gets it. escapeHtml
                // returns null for a null field, and concatenation writes that as the text null.
                for (int k = 0; k < entityInfo.size(); k++) {
                    if (k == entityInfo.size() - 1) {
                        html += "<td class=\"last-child\">";
                    } else {
                        html += "<td>";
                    }
                    html += "<div class=\"ellipsis\">";
                    html += escapeHtml(entityInfo.get(k));
                    html += "</div></td>";
                }
                html += "</tr>";
            }
            // The closing tbody is added only when every row was built; the catch blocks below
            // replace the whole string.
            html += "</tbody>";

        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getEntities()", "RemoteException: In " +
                "SetupHelper.getEntities() at getAllEntities() call.", e);
            e.printStackTrace();
            // This assigns rather than appends, so the header and any rows already built are
            // dropped and only the error text is returned.
            html = resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (NotAuthenticatedException e)
        {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: " +
                        "In SetupHelper.getEntities()", "NotAuthenticatedException: " +
                        "Invalid session key in  SetupHelper.getEntities() at " +
                        "getAllEntities() call.", e);
                    e.printStackTrace();
            html = resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")
                   + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getEntities()", "Exception: In " +
                        "SetupHelper.getEntities() at any list.get() call.", e);
                    e.printStackTrace();
            // This path returns at once, while the two catches above fall through to the final
            // return; in all three the caller gets only error text, with no table markup.
            return resourceBundle.getString("Exception.title") +
                ":" + e.getMessage();
        }

        return html;

    }


    /**
     * @return A list of entities, each given as a list of strings
     */
    public List<List<String>> getAllEntities()
            throws RemoteException, NotAuthenticatedException
    {
        // Unlike getEntities, this throws instead of turning errors into text. After an
        // EJBException, the repeated call is not guarded, so anything it throws reaches the
        // caller.
        try
        {
            return getMgmtSetupBean().getAllEntities();
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR,
                "EJBException: In SetupHelper.getAllEntities()",
                "EJBException: In SetupHelper.getAllEntities()" +
                        " at getMgmtSetupBean().getAllEntities() call.", e);
            e.printStackTrace();
            setBeanConnection();
            return getMgmtSetupBean().getAllEntities();
        }
    }

    /**
     * The flag goes to the bean unchanged and this code does not read it. The result is a list of
     * Entity objects, not the string lists that getAllEntities returns.
     */
    public List<Entity> refreshEntities(boolean doRefreshEntities)
            throws RemoteException, NotAuthenticatedException {
        try
        {
            return getMgmtSetupBean().refreshEntities(doRefreshEntities);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.refreshEntities(boolean)", "EJBException: In " +
                "SetupHelper.refreshEntities(boolean) at " +
                "getMgmtSetupBean().refreshEntities(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            return getMgmtSetupBean().refreshEntities(doRefreshEntities);
        }

    }

    /**
     * Catches NotAuthenticatedException first, then RemoteException, then anything else. Each one
     * becomes a title:text string where the caller expects the type list.
     */
    public String getAllEntityTypes()
    {
        try
        {
            return getMgmtSetupBean().getAllEntityTypes();
        }
        catch (NotAuthenticatedException e)
        {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: " +
                        "In SetupHelper.getAllEntityTypes()", "NotAuthenticatedException: " +
                        "Invalid session key in SetupHelper.getAllEntityTypes()" +
                        " at getMgmtSetupBean().getAllEntityTypes() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                        "SetupHelper.getAllEntityTypes()", "RemoteException: In " +
                        "SetupHelper.getAllEntityTypes() at getMgmtSetupBean()." +
                        "getAllEntityTypes() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle") +
                         ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                "SetupHelper.getAllEntityTypes()", "Exception: In " +
                "SetupHelper.getAllEntityTypes() at getMgmtSetupBean()." +
                "getAllEntityTypes() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                ":" + e.getMessage();
        }
    }

    /**
     * Same single reconnect and repeat on EJBException as setSessionKey. The repeat uses the same
     * argument, and nothing is done with the argument between the two attempts.
     */
    public void setEntityType(String entityType) throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setEntityType(entityType);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setEntityType(String)", "EJBException: In " +
                "SetupHelper.setEntityType(String) at getMgmtSetupBean()." +
                "setEntityType(String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setEntityType(entityType);
        }
    }

    /**
     * Returns the bean's value or error text. Only RemoteException gets its own message; every
     * other failure gets the generic title followed by the exception message.
     */
    public String getEntityType()
    {
        try
        {
            return getMgmtSetupBean().getEntityType();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getEntityType()", "RemoteException: In " +
                "SetupHelper.getEntityType() at getMgmtSetupBean()." +
                "getEntityType() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getEntityType()", "Exception: In " +
                        "SetupHelper.getEntityType() at getMgmtSetupBean()." +
                        "getEntityType() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * The bean's crypto exceptions (InvalidKeyException, BadPaddingException,
     * IllegalBlockSizeException) and its configuration and authentication exceptions pass through
     * untouched. Only EJBException is caught, for one reconnect and repeat with the same storage
     * and array IDs.
     */
    public void setCurrentEntity(String storageId, String arrayId)
        throws RemoteException, CfgInvalidIdentifierException,
               NotAuthenticatedException, InvalidKeyException,
               CfgArrayException, BadPaddingException, IllegalBlockSizeException
    {
        try
        {
            getMgmtSetupBean().setCurrentEntity(storageId, arrayId);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setCurrentEntity(String, String)", "EJBException: In " +
                "SetupHelper.setCurrentEntity(String, String) at getMgmtSetupBean()." +
                "setCurrentEntity(String, String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setCurrentEntity(storageId, arrayId);
        }
    }

    /**
     * Forwards the name as given, without trimming or checking it. An EJBException gets one
     * reconnect and one repeat.
     */
    public void setName(String name) throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setName(name);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setName(String)", "EJBException: In " +
                "SetupHelper.setName(String) at getMgmtSetupBean()." +
                "setName(String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setName(name);
        }
    }

    /**
     * Returns the bean's name or error text. The result is not escaped here, so a page that writes
     * it into HTML has to handle escaping itself.
     */
    public String getName()
    {
        try
        {
            return getMgmtSetupBean().getName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getName()", "RemoteException: In " +
                "SetupHelper.getName() at getMgmtSetupBean()." +
                "getName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getName()", "Exception: In " +
                        "SetupHelper.getName() at getMgmtSetupBean()." +
                        "getName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Same translation of failures into text as getName. A RemoteException gives the fixed
     * remote-error text, and any other failure gives the generic title with the exception message.
     */
    public String getHostName()
    {
        try
        {
            return getMgmtSetupBean().getHostName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getHostName()", "RemoteException: In " +
                "SetupHelper.getHostName() at getMgmtSetupBean()." +
                "getHostName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getHostName()", "Exception: In " +
                        "SetupHelper.getHostName() at getMgmtSetupBean()." +
                        "getHostName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Returns the login name the bean holds, or error text. Callers cannot tell the two apart
     * except by comparing against the bundle strings.
     */
    public String getLoginName()
    {
        try
        {
            return getMgmtSetupBean().getLoginName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getLoginName()", "RemoteException: In " +
                "SetupHelper.getLoginName() at getMgmtSetupBean()." +
                "getLoginName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getLoginName()", "Exception: In " +
                        "SetupHelper.getLoginName() at getMgmtSetupBean()." +
                        "getLoginName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Both values go to the bean as they are. The failure log names only the method and its
     * signature, never the login name or password.
     */
    public void setLoginNameAndPassword(String loginName, String password)
            throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setLoginNameAndPassword(loginName, password);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setLoginNameAndPassword(String, String)",
                    "EJBException: In " +
                "SetupHelper.setLoginNameAndPassword(String, String) at "+
                "getMgmtSetupBean().setLoginNameAndPassword(String, String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setLoginNameAndPassword(loginName, password);
        }
    }

    /**
     * Also lets GuiException and NotUniqueException through to the caller. After an EJBException
     * the whole commit is sent once more with the same flag.
     */
    public void commitChanges(boolean flag)
            throws RemoteException, NotAuthenticatedException,
                   CfgException, GuiException, NotUniqueException
    {
        try
        {
            getMgmtSetupBean().commitChanges(flag);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.commitChanges(boolean)", "EJBException: In " +
                "SetupHelper.commitChanges(boolean) at getMgmtSetupBean()." +
                "commitChanges(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().commitChanges(flag);
        }
    }

    /**
     * Takes no arguments and returns nothing. This class keeps no array state of its own, so any
     * effect lives in the bean and is seen through the EVA getters below.
     */
    public void initiateSelectedAndAvailableEVAArrays()
        throws RemoteException, CfgArrayException, NotAuthenticatedException
    {
        try
        {
            getMgmtSetupBean().initiateSelectedAndAvailableEVAArrays();
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateSelectedAndAvailableEVAArrays()",
                    "EJBException: In " +
                "SetupHelper.initiateSelectedAndAvailableEVAArrays() at "+
                "getMgmtSetupBean().initiateSelectedAndAvailableEVAArrays() call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateSelectedAndAvailableEVAArrays();
        }
    }

    /**
     * Returns the bean's string for available EVA arrays, or error text. RemoteException is
     * handled separately from every other exception.
     */
    public String getAvailableEVAArrays()
    {
        try
        {
            return getMgmtSetupBean().getAvailableEVAArrays();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getAvailableEVAArrays()", "RemoteException: In " +
                "SetupHelper.getAvailableEVAArrays() at getMgmtSetupBean()." +
                "getAvailableEVAArrays() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getAvailableEVAArrays()", "Exception: In " +
                        "SetupHelper.getAvailableEVAArrays() at getMgmtSetupBean()." +
                        "getAvailableEVAArrays() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * The string is handed to the bean unparsed; this code sets no list format or separator.
     */
    public void setAvailableEVAArrays(String availableEVAArrays)
            throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setAvailableEVAArrays(availableEVAArrays);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setAvailableEVAArrays(String)", "EJBException: In " +
                "SetupHelper.setAvailableEVAArrays(String) at getMgmtSetupBean()." +
                "setAvailableEVAArrays(String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setAvailableEVAArrays(availableEVAArrays);
        }
    }

    /**
     * Same shape as getAvailableEVAArrays, reading the selected list from the bean instead.
     */
    public String getSelectedEVAArrays()
    {
        try
        {
            return getMgmtSetupBean().getSelectedEVAArrays();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getSelectedEVAArrays()", "RemoteException: In " +
                "SetupHelper.getSelectedEVAArrays() at getMgmtSetupBean()." +
                "getSelectedEVAArrays() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getSelectedEVAArrays()", "Exception: In " +
                        "SetupHelper.getSelectedEVAArrays() at getMgmtSetupBean()." +
                        "getSelectedEVAArrays() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Forwards the user's selection string unchanged. An EJBException gets one reconnect and one
     * repeat with the same string.
     */
    public void setSelectedEVAArrays(String userSelectedEVAArrays)
            throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setSelectedEVAArrays(userSelectedEVAArrays);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setSelectedEVAArrays(String)", "EJBException: In " +
                "SetupHelper.setSelectedEVAArrays(String) at getMgmtSetupBean()." +
                "setSelectedEVAArrays(String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setSelectedEVAArrays(userSelectedEVAArrays);
        }
    }

    /**
     * Initiates the selected and available CVs of the given EVA array
     */
    public void initiateSelectedAndAvailableCVs(boolean userChangedEVASel,
           String newPrimaryArrayName)
            throws InvalidKeyException, RemoteException,
                   BadPaddingException, IllegalBlockSizeException,
                   CfgArrayException, NotAuthenticatedException

    {
        // setSelectedEVA also reaches the bean through this method, so it gets the same retry.
        // Both arguments are passed on unchanged to the bean.
        try
        {
            getMgmtSetupBean().initiateSelectedAndAvailableCVs(userChangedEVASel, newPrimaryArrayName);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateSelectedAndAvailableCVs(boolean, String)",
                    "EJBException: In " +
                "SetupHelper.initiateSelectedAndAvailableCVs(boolean, String) at "+
                "getMgmtSetupBean().initiateSelectedAndAvailableCVs(boolean, String)" +
                " call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateSelectedAndAvailableCVs(userChangedEVASel, newPrimaryArrayName);
        }
    }

    /**
     * Returns the bean's EVA array string or error text. No exception escapes, since the final
     * catch takes every Exception.
     */
    public String getEVAArrays()
    {
        try
        {
            return getMgmtSetupBean().getEVAArrays();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getEVAArrays()", "RemoteException: In " +
                "SetupHelper.getEVAArrays() at getMgmtSetupBean()." +
                "getEVAArrays() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getEVAArrays()", "Exception: In " +
                        "SetupHelper.getEVAArrays() at getMgmtSetupBean()." +
                        "getEVAArrays() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Returns the available CVs string or error text, following the same two-level catch as the
     * other EVA getters.
     */
    public String getAvailableCVs()
    {
        try
        {
            return getMgmtSetupBean().getAvailableCVs();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getAvailableCVs()", "RemoteException: In " +
                "SetupHelper.getAvailableCVs() at getMgmtSetupBean()." +
                "getAvailableCVs() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getAvailableCVs()", "Exception: In " +
                        "SetupHelper.getAvailableCVs() at getMgmtSetupBean()." +
                        "getAvailableCVs() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }


    /**
     * Forwards the available CVs string without checking it. An EJBException gets one reconnect
     * and one repeat.
     */
    public void setAvailableCVs(String availableCVs)
            throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setAvailableCVs(availableCVs);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setAvailableCVs(String)", "EJBException: In " +
                "SetupHelper.setAvailableCVs(String) at getMgmtSetupBean()." +
                "setAvailableCVs(String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setAvailableCVs(availableCVs);
        }
    }

    /**
     * Returns the selected CVs string, or error text when the call fails.
     */
    public String getSelectedCVs()
    {
        try
        {
            return getMgmtSetupBean().getSelectedCVs();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getSelectedCVs()", "RemoteException: In " +
                "SetupHelper.getSelectedCVs() at getMgmtSetupBean()." +
                "getSelectedCVs() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getSelectedCVs()", "Exception: In " +
                        "SetupHelper.getSelectedCVs() at getMgmtSetupBean()." +
                        "getSelectedCVs() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Forwards the selected CVs string. A second failure after the reconnect goes to the caller.
     */
    public void setSelectedCVs(String selectedCVs)
            throws RemoteException
    {
        try
        {
            getMgmtSetupBean().setSelectedCVs(selectedCVs);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.setSelectedCVs(String)", "EJBException: In " +
                "SetupHelper.setSelectedCVs(String) at getMgmtSetupBean()." +
                "setSelectedCVs(String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().setSelectedCVs(selectedCVs);
        }
    }

    /**
     * Returns the EVA Array name
     * @return array name or an error text
     */
	public String getEVAArrayName()
    {
        // On failure the documented error text has the title:text form, with the same
        // RemoteException and Exception split used by the other getters.
        try
        {
            return getMgmtSetupBean().getEVAArrayName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getEVAArrayName()", "RemoteException: In " +
                "SetupHelper.getEVAArrayName() at getMgmtSetupBean()." +
                "getEVAArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getEVAArrayName()", "Exception: In " +
                        "SetupHelper.getEVAArrayName() at getMgmtSetupBean()." +
                        "getEVAArrayName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Sets the Selected EVA Array name/ID
     * @param array
     * @throws InvalidKeyException
     * @throws RemoteException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws CfgArrayException
     * @throws NotAuthenticatedException
     */
    public void setSelectedEVA(String array)
            throws InvalidKeyException, RemoteException,
                BadPaddingException, IllegalBlockSizeException,
                CfgArrayException, NotAuthenticatedException
    {
        // Always passes false as userChangedEVASel and uses the given array as the new primary
        // array name. The EJBException retry comes from initiateSelectedAndAvailableCVs.
        initiateSelectedAndAvailableCVs(false,array);
    }

    /**
     * Forwards the multi-array flag unchanged. An EJBException gets one reconnect and one repeat;
     * CfgArrayException and NotAuthenticatedException pass through.
     */
    public void initiateXPArrays(boolean isMultiArray)
            throws RemoteException, NotAuthenticatedException, CfgArrayException
    {
        try
        {
            getMgmtSetupBean().initiateXPArrays(isMultiArray);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateXPArrays(boolean)", "EJBException: In " +
                "SetupHelper.initiateXPArrays(boolean) at getMgmtSetupBean()." +
                "initiateXPArrays(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateXPArrays(isMultiArray);
        }
    }

    /**
     * Single-array form of the XP setup call, taking a flag that is forwarded unchanged. It
     * follows the same retry as initiateXPArrays.
     */
    public void initiateXPArray(boolean userChangedPSV)
            throws RemoteException, NotAuthenticatedException,
                CfgArrayException
    {
        try
        {
            getMgmtSetupBean().initiateXPArray(userChangedPSV);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateXPArray(boolean)", "EJBException: In " +
                "SetupHelper.initiateXPArray(boolean) at getMgmtSetupBean()." +
                "initiateXPArray(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateXPArray(userChangedPSV);
        }
    }

    /**
     * Returns the bean's XP array string, or the bundle-based error text when the call fails.
     */
    public String getXPArrays()
    {
        try
        {
            return getMgmtSetupBean().getXPArrays();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getXPArrays()", "RemoteException: In " +
                "SetupHelper.getXPArrays() at getMgmtSetupBean()." +
                "getXPArrays() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getXPArrays()", "Exception: In " +
                        "SetupHelper.getXPArrays() at getMgmtSetupBean()." +
                        "getXPArrays() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Returns the XP array name or error text. Unlike the LeftHand and P10000 name getters, it
     * gives NotAuthenticatedException no separate message.
     */
    public String getXPArrayName()
    {
        try
        {
            return getMgmtSetupBean().getXPArrayName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getXPArrayName()", "RemoteException: In " +
                "SetupHelper.getXPArrayName() at getMgmtSetupBean()." +
                "getXPArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getXPArrayName()", "Exception: In " +
                        "SetupHelper.getXPArrayName() at getMgmtSetupBean()." +
                        "getXPArrayName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }


    /**
     * Same retry shape as initiateXPArrays, applied to the P9000 bean call with the multi-array
     * flag.
     */
    public void initiateP9000Arrays(boolean isMultiArray)
        throws RemoteException, NotAuthenticatedException, CfgArrayException
    {
        try
        {
            getMgmtSetupBean().initiateP9000Arrays(isMultiArray);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateP9000Arrays(boolean)", "EJBException: In " +
                "SetupHelper.initiateP9000Arrays(boolean) at getMgmtSetupBean()." +
                "initiateP9000Arrays(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateP9000Arrays(isMultiArray);
        }
    }

    /**
     * The retry repeats the singular initiateP9000Array call with the original flag.
     */
    public void initiateP9000Array(boolean userChangedPSV)
        throws RemoteException, NotAuthenticatedException, CfgArrayException
    {
        try
        {
            getMgmtSetupBean().initiateP9000Array(userChangedPSV);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateP9000Arrays(boolean)", "EJBException: In " +
                "SetupHelper.initiateP9000Arrays(boolean) at getMgmtSetupBean()." +
                "initiateP9000Arrays(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateP9000Array(userChangedPSV);
        }
    }

    /**
     * Returns the P9000 array string or error text, split between RemoteException and every other
     * exception.
     */
    public String getP9000Arrays()
    {
        try
        {
            return getMgmtSetupBean().getP9000Arrays();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getP9000Arrays()", "RemoteException: In " +
                "SetupHelper.getP9000Arrays() at getMgmtSetupBean()." +
                "getP9000Arrays() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getP9000Arrays()", "Exception: In " +
                        "SetupHelper.getP9000Arrays() at getMgmtSetupBean()." +
                        "getP9000Arrays() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }


    /**
     * Returns the P9000 array name or error text. NotAuthenticatedException falls into the generic
     * block and shows its own message.
     */
    public String getP9000ArrayName()
    {
        try
        {
            return getMgmtSetupBean().getP9000ArrayName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getP9000ArrayName()", "RemoteException: In " +
                "SetupHelper.getP9000ArrayName() at getMgmtSetupBean()." +
                "getP9000ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getP9000ArrayName()", "Exception: In " +
                        "SetupHelper.getP9000ArrayName() at getMgmtSetupBean()." +
                        "getP9000ArrayName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Forwards the detail flag to the bean. An EJBException gets one reconnect and one repeat; the
     * declared exceptions pass through.
     */
    public void initiateLeftHand(boolean doGetDetailedAvailableInfo)
            throws RemoteException, CfgArrayException, NotAuthenticatedException
    {
        try
        {
            getMgmtSetupBean().initiateLeftHand(doGetDetailedAvailableInfo);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateLeftHand(boolean)", "EJBException: In " +
                "SetupHelper.initiateLeftHand(boolean) at getMgmtSetupBean()." +
                "initiateLeftHand(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateLeftHand(doGetDetailedAvailableInfo);
        }
    }

    /**
     * Returns the bean's server string or error text; this code does not look at the string.
     */
    public String getLeftHandServers()
    {
        try
        {
            return getMgmtSetupBean().getLeftHandServers();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getLeftHandServers()", "RemoteException: In " +
                "SetupHelper.getLeftHandServers() at getMgmtSetupBean()." +
                "getLeftHandServers() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getLeftHandServers()", "Exception: In " +
                        "SetupHelper.getLeftHandServers() at getMgmtSetupBean()." +
                        "getLeftHandServers() call.", e);
                    e.printStackTrace();
            return  resourceBundle.getString("Exception.title") +
                    ":" + e.getMessage();
        }
    }

    /**
     * A RemoteException is checked first. CfgArrayException gets the generic title plus its own
     * message, NotAuthenticatedException gets the fixed not-authenticated text, and anything else
     * gets the generic title with its message.
     */
    public String getLeftHandArrayName()
    {
        try
        {
            return getMgmtSetupBean().getLeftHandArrayName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getLeftHandArrayName()", "RemoteException: In " +
                "SetupHelper.getLeftHandArrayName() at getMgmtSetupBean()." +
                "getLeftHandArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                + ":"  + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (CfgArrayException e)
        {
            LoggingHelper.logException(Severity.ERROR, "CfgArrayException: In " +
                "SetupHelper.getLeftHandArrayName()", "CfgArrayException: In " +
                "SetupHelper.getLeftHandArrayName() at getMgmtSetupBean()." +
                "getLeftHandArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") +
            ":" + e.getMessage();
        }
        catch (NotAuthenticatedException e)
        {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: " +
                    "In SetupHelper.getLeftHandArrayName()", "NotAuthenticatedException: " +
                    "Invalid session key in  SetupHelper.getLeftHandArrayName() at " +
                    "getMgmtSetupBean().getLeftHandArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")
            + ":" +  resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getLeftHandArrayName()", "Exception: In " +
                        "SetupHelper.getLeftHandArrayName() at getMgmtSetupBean()." +
                        "getLeftHandArrayName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                            ":" + e.getMessage();
        }
    }

    /**
     * Same retry shape as initiateLeftHand, for the MSAG3 bean call.
     */
    public void initiateMSAG3(boolean doGetDetailedAvailableInfo)
            throws RemoteException, CfgArrayException, NotAuthenticatedException
    {
        try
        {
            getMgmtSetupBean().initiateMSAG3(doGetDetailedAvailableInfo);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateMSAG3(boolean)", "EJBException: In " +
                "SetupHelper.initiateMSAG3(boolean) at getMgmtSetupBean()." +
                "initiateMSAG3(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateMSAG3(doGetDetailedAvailableInfo);
        }
    }

    /**
     * Returns the MSAG3 server string or error text, using the two-level catch.
     */
    public String getMSAG3Servers()
    {
        try
        {
            return getMgmtSetupBean().getMSAG3Servers();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getMSAG3Servers()", "RemoteException: In " +
                "SetupHelper.getMSAG3Servers() at getMgmtSetupBean()." +
                "getMSAG3Servers() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getMSAG3Servers()", "Exception: In " +
                        "SetupHelper.getMSAG3Servers() at getMgmtSetupBean()." +
                        "getMSAG3Servers() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Same four-way catch order as getLeftHandArrayName: remote, configuration, authentication,
     * then anything else.
     */
    public String getMSAG3ArrayName()
    {
        try
        {
              return getMgmtSetupBean().getMSAG3ArrayName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getMSAG3ArrayName()", "RemoteException: In " +
                "SetupHelper.getMSAG3ArrayName() at getMgmtSetupBean()." +
                "getMSAG3ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (CfgArrayException e)
        {
            LoggingHelper.logException(Severity.ERROR, "CfgArrayException: In " +
                "SetupHelper.getMSAG3ArrayName()", "CfgArrayException: In " +
                "SetupHelper.getMSAG3ArrayName() at getMgmtSetupBean()." +
                "getMSAG3ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title")
                    + ":" + e.getMessage();
        }
        catch (NotAuthenticatedException e)
        {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In " +
                "SetupHelper.getMSAG3ArrayName()", "NotAuthenticatedException: Invalid " +
                "session key in  SetupHelper.getMSAG3ArrayName() at getMgmtSetupBean()." +
                "getMSAG3ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")
            + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getMSAG3ArrayName()", "Exception: In " +
                        "SetupHelper.getMSAG3ArrayName() at getMgmtSetupBean()." +
                        "getMSAG3ArrayName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                            ":" + e.getMessage();
        }
    }

    /**
     * Forwards the multi-array flag. An EJBException gets one reconnect and one repeat.
     */
    public void initiateMSAArrays(boolean isMultiArray)
        throws RemoteException, NotAuthenticatedException, CfgArrayException
    {
        try
        {
            getMgmtSetupBean().initiateMSAArrays(isMultiArray);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.initiateMSAArrays(boolean)", "EJBException: In " +
                "SetupHelper.initiateMSAArrays(boolean) at getMgmtSetupBean()." +
                "initiateMSAArrays(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateMSAArrays(isMultiArray);
        }
    }

    /**
     * Unlike getMSAArrayName, this catches NotAuthenticatedException on its own and returns the
     * fixed not-authenticated text rather than the exception message.
     */
    public String getMSAArrays()
    {
        try
        {
            return getMgmtSetupBean().getMSAArrays();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getMSAArrays()", "RemoteException: In " +
                "SetupHelper.getMSAArrays() at getMgmtSetupBean()." +
                "getMSAArrays() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (NotAuthenticatedException e)
        {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: " +
                    "In SetupHelper.getMSAArrays()", "NotAuthenticatedException: " +
                    "Invalid session key in  SetupHelper.getMSAArrays() at " +
                    "getMgmtSetupBean().getMSAArrays() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle")
            + ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getMSAArrays()", "Exception: In " +
                        "SetupHelper.getMSAArrays() at getMgmtSetupBean()." +
                        "getMSAArrays() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }

    }

    /**
     * Returns the MSA array name or error text. A NotAuthenticatedException lands in the generic
     * block and shows its own message.
     */
    public String getMSAArrayName()
    {
        try
        {
            return getMgmtSetupBean().getMSAArrayName();
        }
        catch (RemoteException e)
        {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                "SetupHelper.getMSAArrayName()", "RemoteException: In " +
                "SetupHelper.getMSAArrayName() at getMgmtSetupBean()." +
                "getMSAArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getMSAArrayName()", "Exception: In " +
                        "SetupHelper.getMSAArrayName() at getMgmtSetupBean()." +
                        "getMSAArrayName() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Returns an HTML Storage Pool table listing all storage pools (if isUserSelectionFirstTime="true")
     * or the selected storage pools otherwise. Pools with read-write access are checked.
     * @param isUserSelectionFirstTime - true or false
     * @return String of HTML
     */
    public String getStoragePoolList(String isUserSelectionFirstTime)
    {
        String html = "";
        try
        {

            Map<String, Map<String, ArrayPoolAccess>> poolTable;
            // Only the exact lowercase string "true" selects every pool. "TRUE", null or any other
            // value reads the selected pools instead.
            if ("true".equals(isUserSelectionFirstTime))
            {
               poolTable = getMgmtSetupBean().getAllStoragePools();
            }
            else
            {
                poolTable = getMgmtSetupBean().getSelectedStoragePools();
            }
            // A null map, an empty map or one with no values all return the no-active-managers
            // text, with no table markup.
            if(poolTable == null|| poolTable.isEmpty() || poolTable.values().isEmpty())
            {
                return
                   resourceBundle.getString("Exception.NoActiveManagersText");
            }

        // Display names come from a second bean call, keyed first by array ID and then by pool
        // name. The array ID used for that lookup is cut out of each poolTable key below.
        Map<String, Map<String,String>> storagePools = getMgmtSetupBean().getStoragePoolNames();
        // Logs the whole pool map at debug level, with the selection flag as extra detail.
        LoggingHelper.log(Severity.DEBUG,"StoragePoolList", poolTable.toString(), "all="+isUserSelectionFirstTime);

        // Rows follow the key order of the map the bean returned; this code does not sort it.
        List<String> arrayNamesAndIDs = new ArrayList<String>(poolTable.keySet());

        // Table headers
        html += "<table class=\"pool-access\"><thead><tr>";
        html += "<th>" + resourceBundle.getString("StoragePoolAccess.arrayName") + "</th>";
        html += "<th>" + resourceBundle.getString("StoragePoolAccess.diskGroup") + "</th>";
        html += "<th>" + resourceBundle.getString("StoragePoolAccess.fullAccess") +"</th>";
        html += "</tr></thead>";

        html += "<tbody>";

        for (String arrayNameAndID : arrayNamesAndIDs)
        {
            Map<String,ArrayPoolAccess> poolInformation = poolTable.get(arrayNameAndID);
            // A key mapped to null produces no rows.
            if (poolInformation == null)
                continue;

                // The array ID is the text between the last '(' and the last ')'. For the key
                // "ArrayA (5001)", idx1 is 7 and idx2 is 12, so substring(8, 12) gives "5001".
                int idx1 = arrayNameAndID.lastIndexOf("(");
                int idx2 = arrayNameAndID.lastIndexOf(")");
                String arrayId = null;

                // A key with no '(' is used whole as the ID. A key with '(' but no ')' gives idx2
                // = -1, and substring throws; the final catch turns that into error text.
                if(idx1 == -1)
                    arrayId = arrayNameAndID;
                else
                    arrayId = arrayNameAndID.substring(idx1+1,idx2);

                List<String> poolNames = new ArrayList<String>(poolInformation.keySet());
                LoggingHelper.log(Severity.DEBUG, "Pool names", poolNames.toString(), null);
            
                // The array name is only shown in the first row of its pools
                String displayArrayName = "";
                for (String poolName : poolNames)
                {
                    // If storagePools has no entry for arrayId, the first get returns null and the
                    // second throws NullPointerException, and the whole table becomes error text.
                    // A missing pool name gives a null display name, which prints as null.
                    String poolDisplayName = storagePools.get(arrayId).get(poolName);
                    html += "<tr>";
                    // displayArrayName is reset to "" for each array, so the first pool row shows
                    // the escaped array name and the later rows of that array get an empty first
                    // cell.
                    if(!displayArrayName.equals(""))
                    {
                      html += "<td></td>";
                    }
                    else
                    {
                      html += "<td>" + escapeHtml(arrayNameAndID) + "</td>";
                    }
                    html += "<td>" + escapeHtml(poolDisplayName) + "</td>";
                    ArrayPoolAccess access = poolInformation.get(poolName);

                    // Only READ_WRITE checks the box; READ_ONLY or a null access leaves it
                    // unchecked. The id is the escaped form of array key, ':' and pool name, for
                    // example ArrayA (5001):P1.
                    if (ArrayPoolAccess.READ_WRITE.equals(access)) {
                        html += "<td><input class=\"poolCheckbox\" CHECKED type=checkbox name=\"pools\" id=\"" +
                           escapeHtml(arrayNameAndID + ":" + poolName) + "\">" +
                             "" + "</td>";
                    } else {
                        html += "<td><input class=\"poolCheckbox\" type=checkbox name=\"pools\" id=\"" +
                                escapeHtml(arrayNameAndID + ":" + poolName) + "\">" +
                            "" + "</td>";
                    }
                    html += "</tr>";
                    // Set after the row is written, so the test above sees a non-empty value from
                    // the second pool onward.
                    displayArrayName = arrayNameAndID;
                }
            }

            html += "</tbody>";
            html += "</table>";

            return html;
        }
        catch (RemoteException e)
        {
            // Any of the bean calls above can raise this: the pool list, the selected pools or the
            // display-name lookup.
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                        "SetupHelper.getStoragePoolList()", "RemoteException: In " +
                        "SetupHelper.getStoragePoolList() at getMgmtSetupBean()." +
                        "getStoragePoolList() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e)
        {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                        "SetupHelper.getStoragePoolList()", "Exception: In " +
                        "SetupHelper.getStoragePoolList() at getMgmtSetupBean()." +
                        "getStoragePoolList() call.", e);
                    e.printStackTrace();
            return resourceBundle.getString("Exception.title") + 
                        ":" + e.getMessage();
        }
    }

    /**
     * Sets the pool access (either read-write or read-only) based on the arrayID, pool name and whether full access is set.
     * @param arrayId
     * @param poolName
     * @param fullAccess
     * @throws RemoteException
     * @throws CfgException
     * @throws NotAuthenticatedException
     */
    public void setPoolAccess(String arrayId, String poolName, Boolean fullAccess)
        throws RemoteException, CfgException, NotAuthenticatedException
    {
        ArrayPoolAccess access;
        // fullAccess must not be null: the if unboxes it, so null throws NullPointerException
        // before any bean call. True maps to READ_WRITE and false to READ_ONLY.
        if (fullAccess)
        {
            access = ArrayPoolAccess.READ_WRITE;
        }
        else
        {
            access = ArrayPoolAccess.READ_ONLY;
        }
        // No EJBException retry here; every failure goes straight to the caller,
        // setAllPoolAccessSRA included.
        getMgmtSetupBean().setPoolAccess(arrayId, poolName, access);
    }

    public void removeEntity(String entID) throws RemoteException, NotAuthenticatedException
    {
        try
        {
            // The entity ID is forwarded unchanged. An EJBException gets one reconnect and one
            // repeat; NotAuthenticatedException passes through.
            getMgmtSetupBean().removeEntity(entID);
        }
        catch (javax.ejb.EJBException e)
        {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                "SetupHelper.removeEntity(String)", "EJBException: In " +
                "SetupHelper.removeEntity(String) at getMgmtSetupBean()." +
                "removeEntity(String) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().removeEntity(entID);
        }
    }

    /**
     * Gives read-write access to every pool of every array
     * @throws RemoteException
     * @throws CfgException
     * @throws NotAuthenticatedException
     */
    public void setAllPoolAccessSRA()
            throws RemoteException, NotAuthenticatedException, CfgException
    {
                    // Works from getAllStoragePools, so every pool the bean reports is granted
                    // read-write, not only the selected ones.
                    Map<String, Map<String, ArrayPoolAccess>> poolTable = getMgmtSetupBean().getAllStoragePools();

            List<String> arrayNamesAndIDs = new ArrayList<String>(poolTable.keySet());

            for (String arrayNameAndID : arrayNamesAndIDs)
            {
                 Map<String, ArrayPoolAccess> poolInformation = poolTable.get(arrayNameAndID);
                    if (poolInformation == null)
                       continue;

                       // Keys must hold the ID in parentheses here: with no '(' and no ')', start
                       // and end are both -1, substring(0, -1) throws
                       // StringIndexOutOfBoundsException, and the method stops. For "ArrayA
                       // (5001)" the ID is "5001".
                       int start = arrayNameAndID.lastIndexOf("(");	
                       int end = arrayNameAndID.lastIndexOf(")");
                       String arrayId = null;
                
                    List<String> poolNames = new ArrayList<String>(poolInformation.keySet());
                       LoggingHelper.log(Severity.DEBUG, "Pool names", poolNames.toString(), null);
                for (String poolName : poolNames)
                {
                        // Each pool gets its own setPoolAccess call with true, so there is one
                        // bean call per pool. An exception ends the loop with the earlier pools
                        // already set to READ_WRITE.
                        arrayId = arrayNameAndID.substring(start+1,end);
                        setPoolAccess(arrayId,poolName, true);

                }
           }
    }

    public String getVASAProviderURL() {
    	// Reads the value from application configuration under the VASAProvider.URL key and makes
    	// no bean call.
    	return ApplicationConfiguration.getProperty(VASAPROVIDER_URL);
    }

    public void initiateP10000(boolean doGetDetailedAvailableInfo)
            throws RemoteException, CfgArrayException, NotAuthenticatedException
    {
        try {
            // Same retry shape as initiateLeftHand, for the P10000 bean call with the detail flag.
            getMgmtSetupBean().initiateP10000(doGetDetailedAvailableInfo);
        }
        catch (javax.ejb.EJBException e) {
            LoggingHelper.logException(Severity.ERROR, "EJBException: In " +
                    "SetupHelper.initiateP10000(boolean)", "EJBException: In " +
                    "SetupHelper.initiateP10000(boolean) at getMgmtSetupBean()." +
                    "initiateP10000(boolean) call.", e);
            e.printStackTrace();
            setBeanConnection();
            getMgmtSetupBean().initiateP10000(doGetDetailedAvailableInfo);
        }
    }

    public String getP10000Servers()
    {
        try {
            // Returns the P10000 server string or error text, split between RemoteException and
            // every other exception.
            return getMgmtSetupBean().getP10000Servers();
        }
        catch (RemoteException e) {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                    "SetupHelper.getP10000Servers()", "RemoteException: In " +
                    "SetupHelper.getP10000Servers() at getMgmtSetupBean()." +
                    "getP10000Servers() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle")
                    + ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (Exception e) {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                    "SetupHelper.getP10000Servers()", "Exception: In " +
                    "SetupHelper.getP10000Servers() at getMgmtSetupBean()." +
                    "getP10000Servers() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") +
                    ":" + e.getMessage();
        }
    }

   public String getP10000ArrayName() {
        try{
            // Same four-way catch order as getLeftHandArrayName; only the authentication case uses
            // fixed text instead of the exception message.
            return getMgmtSetupBean().getP10000ArrayName();
        }
        catch (RemoteException e) {
            LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                    "SetupHelper.getP10000ArrayName()", "RemoteException: In " +
                    "SetupHelper.getP10000ArrayName() at getMgmtSetupBean()." +
                    "getP10000ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.RemoteExceptionTitle") +
                    ":" + resourceBundle.getString("Exception.RemoteExceptionText");
        }
        catch (CfgArrayException e) {
            LoggingHelper.logException(Severity.ERROR, "CfgArrayException: In " +
                    "SetupHelper.getP10000ArrayName()", "CfgArrayException: In " +
                    "SetupHelper.getP10000ArrayName() at getMgmtSetupBean()." +
                    "getP10000ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") + ":" +
                    e.getMessage();
        }
        catch (NotAuthenticatedException e) {
            LoggingHelper.logException(Severity.ERROR, "NotAuthenticatedException: In " +
                    "SetupHelper.getP10000ArrayName()", "NotAuthenticatedException: Invalid " +
                    "session key in  SetupHelper.getP10000ArrayName() at" +
                    " getMgmtSetupBean().getP10000ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.NotAuthenticatedExceptionTitle") +
                ":" + resourceBundle.getString("Exception.NotAuthenticatedExceptionText");
        }
        catch (Exception e) {
            LoggingHelper.logException(Severity.ERROR, "Exception: In " +
                    "SetupHelper.getP10000ArrayName()", "Exception: In " +
                    "SetupHelper.getP10000ArrayName() at getMgmtSetupBean()." +
                    "getP10000ArrayName() call.", e);
            e.printStackTrace();
            return resourceBundle.getString("Exception.title") +
                    ":" + e.getMessage();
        }
    }

    /**
        * Returns the root web context of help document files for the UI Manager web application,
        * or an empty string when running as the hpvmwaresrm application.
        *
        * @return the UIM help files web context
        */
       public String getUIMHelpRoot()
       {
          try
          {
                          // When the AppName system property equals hpvmwaresrm in any letter
                          // case, the bean is not called and an empty root is returned. When the
                          // property is missing, the check is skipped.
                          if(System.getProperty("AppName") != null) {
                                             if(System.getProperty("AppName").equalsIgnoreCase("hpvmwaresrm")) {
                                                                 return "";
                                          }
                       }
              return getMgmtSetupBean().getUIMHelpRoot();
          }
          catch (Exception e)
          {
             // Any exception, including a failed lookup, is logged and turned into an empty root,
             // the same value the hpvmwaresrm case returns. No stack trace is printed here.
             LoggingHelper.logException(Severity.ERROR, "RemoteException: In " +
                  "SetupHelper.getUIMHelpRoot()", "RemoteException: In " +
                  "SetupHelper.getUIMHelpRoot()", e);
             return "";
          }
       }

       /**
        * Set remote site details
        *
        * @param remoteSiteDetails
        */
       public void setRemoteSiteDetails(Map<String, String> remoteSiteDetails)
       {
          // Stores the caller's map itself, not a copy, so later changes by the caller show
          // through getRemoteSiteDetails. Passing null makes the getter return null.
          this.remoteSiteDetails = remoteSiteDetails;
       }

       /**
        * Returns remote site details
        *
        * @return remote site details
        */
       public Map<String, String> getRemoteSiteDetails()
       {
          // Returns the stored map directly; until the setter runs, it is the empty HashMap
          // created with the field.
          return remoteSiteDetails;
       }

       /**
        * Encodes plain text for use in html element content and attribute values.
        *
        * @param value text to encode
        * @return encoded text
        */
       private static String escapeHtml(String value)
       {
          // Null is returned as null rather than as an empty string, so a caller that concatenates
          // the result writes the text null.
          if (value == null)
             return null;
          // The length is only the starting capacity; each escape makes the result longer. For
          // example, a<b & 'c' becomes a&lt;b &amp; &#39;c&#39;.
          StringBuilder sb = new StringBuilder(value.length());
          for (int i = 0; i < value.length(); i++)
          {
             char c = value.charAt(i);
             // Replaces the five characters that can start a tag or an entity or close an
             // attribute value. Each is replaced on its own, so text that is already escaped, such
             // as &amp;, becomes &amp;amp;.
             switch (c)
             {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // The numeric reference &#39; stands for the single quote, which lets the result
                // sit inside single-quoted as well as double-quoted attributes.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
             }
          }
          return sb.toString();
       }
}
