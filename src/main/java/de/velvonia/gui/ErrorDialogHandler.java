/*
 * Turns exceptions and fatal messages into error dialogs that carry a diagnostics block: a fixed
 * header with application, Java and OS details, optionally followed by server version info. It
 * implements the uncaught-exception and job error handler callbacks, and its static helpers walk
 * cause chains up to 20 levels, add SQL error code and state where present, and print stack traces
 * to standard error. Dialogs are parented on the main controller's frame; showErrorInfo queues its
 * dialog on the Swing event thread, while fatalError and showThrowableWithMessage show theirs on
 * the calling thread.
 */
package de.velvonia.gui;

import de.ixdb.cachemonitor.config.Server;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.swing.SwingUtilities;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;
import org.jdesktop.swingx.error.ErrorLevel;

import workbench.interfaces.JobErrorHandler;

/**
 * An Utility Class to display Errors and Exceptions in a Dialog
 *
 */
public final class ErrorDialogHandler implements Thread.UncaughtExceptionHandler, JobErrorHandler {


    /**
     * Built once at class load from system properties; every diagnostics string starts with it.
     */
    private static final String diagnosticsHeader = "App-Version:" + "3.13" + "\n" +
            "Java :" + System.getProperty("java.version") + " " + "(" + System.getProperty("java.vm.name") + ")" + "\n" +
            "OS   :" + System.getProperty("os.name") + " " + System.getProperty("os.version")  + " (" + System.getProperty("os.arch") + ") " +  "\n";


	@Override
	public final void uncaughtException(Thread instance, Throwable exception) {
        // The thread argument is unused; the dialog is built from the throwable's cause chain.
        exception.printStackTrace();
        showThrowableWithMessage(exception, null);
	}


    private static ErrorDialogHandler instance;
    /**
     * Created on first request and reused afterwards.
     */
    public static ErrorDialogHandler getInstance(){
        if (instance == null) {
            instance = new ErrorDialogHandler();
        }
        return instance;
    }


    /**
     * The message becomes the summary and is also appended below the header in the details; no
     * server info or exception is attached.
     */
    public final void fatalError(String message) {
        String details = buildDiagnostics((Server) null);
        details += "\n" + message;
        ErrorInfo ei = new ErrorInfo("Problem", message, details,
                "SQL Data Lens", null, ErrorLevel.SEVERE, null);
        JXErrorPane.showDialog(MainController.getInstance().getFrame(), ei);
    }

    /**
     * Returns the constant 3 for every error, ignoring all arguments.
     */
    public final int getActionOnError(int errorCode, String innerErrorType, String innerErrorTypeName, String sql) {
        return 3;
    }


    public static void showException(Exception e) {
        showServerException(null,  e);
    }

    public static void showServerException(Server server, Exception e) {

        // Follows at most 20 cause links; an exception wrapping an SQLException thus reports that
        // SQLException's code and state.
        Throwable rootexception = (Throwable) e;
        int maxdepth = 20;
        while (rootexception.getCause() != null && maxdepth > 0) {
            rootexception = rootexception.getCause();
            maxdepth--;
        }

        // Summary is the outer message plus the root's toString; details hold the header, optional
        // server info and the outer exception's full stack trace.
        String message = e.getMessage() + "\n" + rootexception.toString();
        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        String details = "\n" + buildDiagnostics(server);
        details += "\n" + " Complete callstack:\n" + errors.toString();

        // The root is checked before the outer exception, so at most one SQL suffix is added, e.g.
        // code 942 with state 42S02 appends '(Code: 942\State:42S02)'.
        if (rootexception instanceof SQLException) {
            SQLException sqle = (SQLException) rootexception;
            details = "Errorcode: " + sqle.getErrorCode()
                    + "\nSQLState : " + sqle.getSQLState() + "\n" +details;
            message = message + "\n(Code: "+sqle.getErrorCode()+"\\State:"+ sqle.getSQLState() + ")";
        } else if (e instanceof SQLException) {
            SQLException sqle = (SQLException) e;
            details = "Errorcode: " + sqle.getErrorCode()
                    + "\nSQLState : " + sqle.getSQLState() + "\n" +details;
            message = message + "\n(Code: "+sqle.getErrorCode()+"\\State:"+ sqle.getSQLState() + ")";
        }

        ErrorInfo errorinfo = new ErrorInfo("Problem", message, details,
                "SQL Data Lens", e, ErrorLevel.SEVERE, null);

        ErrorDialogHandler.showErrorInfo( e, errorinfo);

    }


    /**
     * Prints the trace, drops interruptions whose message is 'user canceled' in any case, and
     * otherwise shows the given info.
     */
    public static void showErrorInfo(Exception e, ErrorInfo ei) {
        e.printStackTrace();

// Unterdrückt die Meldung
// Vom User gestoppt bei der Abfrageausführung

        if (e instanceof InterruptedException && "user canceled".equalsIgnoreCase(e.getMessage())) {
            return;
        }

        if (e instanceof NullPointerException) {

            StackTraceElement[] traces = e.getStackTrace();
            // Only the top stack frame is checked; an empty trace keeps the ErrorInfo passed in.
            if (traces.length > 0) {

                if (traces[0].getClassName().startsWith("com.intersys")) {

                    String desc = "A crash is happend inside of the Caché JDBC Driver.\nSQL Data Lens can't do anything.\nPlease try again, sometime it works :-(\nThe position of the error is:"
                                        + "\nClass: " + traces[0].getClassName()
                                        + "\nMethod: " + traces[0].getMethodName();

                    ei = new ErrorInfo ("Problem", "Crash in Caché JDBC Driver", desc,
                            "SQL Data Lens", e, ErrorLevel.SEVERE, null);
                }
            }
        }

        try {
            // The final copy is needed because ei may be reassigned above and the lambda can
            // capture only effectively final variables.
            final ErrorInfo finalEi = ei;
            SwingUtilities.invokeLater(() -> JXErrorPane.showDialog(MainController.getInstance().getFrame() , finalEi));
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }


    public static void showThrowable(Throwable e) {
        showThrowableWithMessage(e, null);
    }

    /**
     * A non-null message argument replaces the summary built from the exception chain.
     */
    public static void showThrowableWithMessage(Throwable e, String message) {

        int maxdepth = 20;
        String messge = e.getMessage();
        while (e.getCause() != null && maxdepth > 0) {
            e = e.getCause();
            maxdepth--;
        }


        // Outer message 'load failed' with deepest-cause message 'timeout' gives 'load failed' and
        // 'timeout' on two lines.
        messge = messge + "\n" + e.getMessage();
        if (messge == null) {
            messge = e.getClass().getName();
        }


        if (message != null) {
            messge=message;
        }

        // From here e is the deepest cause, so the printed trace and the dialog's details describe
        // it rather than the exception passed in.
        e.printStackTrace();

        StringWriter errors = new StringWriter();
        e.printStackTrace(new PrintWriter(errors));
        String details = buildDiagnostics((Server) null);
        details += "\n" + errors.toString();

        ErrorInfo ei = new ErrorInfo("Problem", messge, details,
                "SQL Data Lens", e, ErrorLevel.SEVERE, null);
        JXErrorPane pane = new JXErrorPane();
        pane.setErrorInfo(ei);
        // Shown on the calling thread, unlike showErrorInfo, which queues its dialog.
        JXErrorPane.showDialog(MainController.getInstance().getFrame(), pane);
        return;
    }






    /**
     * With no server this returns the shared header unchanged; otherwise it appends a 'Server
     * details:' line with the server's version info.
     */
    private static String buildDiagnostics(Server server){


        if (server == null) {
            return diagnosticsHeader;
        } else {
            StringBuilder diagstring = new StringBuilder(diagnosticsHeader);

            diagstring.append("\n") ;
            diagstring.append("Server details:") ;
            diagstring.append(server.getVersionInfo()) ;
            diagstring.append("\n");

            return diagstring.toString();
        }
    }

    /**
     * Prints the stack trace to standard error only; no dialog is shown.
     */
    public static void printException(Exception e) {
        e.printStackTrace();

    }



}
