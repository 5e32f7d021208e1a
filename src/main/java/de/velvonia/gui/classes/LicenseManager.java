/*
 * Decides whether the application runs licensed or in Home Edition mode, and exposes that state to
 * the user interface. checkLicense looks for a license file and loads it, for other products also
 * checking edition and activation year. On success it marks the instance licensed with an
 * effectively unlimited connection limit; otherwise applyUnlicensedState sets the limit to one and
 * switches the title and status link. The static connectionLimit is compared against serverCount,
 * which callers set. isServerAllowed also requires a local or wildcard address, cached per
 * address.
 */
package de.velvonia.gui.classes;

import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.MainFrame;
import de.velvonia.gui.MessageDisplay;
import de.velvonia.gui.Messages;
import de.velvonia.gui.SqlDlUtils;
import de.velvonia.gui.actions.LicenseAction;
import de.velvonia.gui.actions.UrlAction;
import de.ixdb.cachemonitor.config.Server;

import com.licensing.License;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

public final class LicenseManager {
    /**
     * Starts true; only a fully passed checkLicense sets it to false.
     */
    private boolean   evaluation            = true;
    /**
     * Static, so all instances share it. At -1, before any check, both limit tests hold even with
     * serverCount 0.
     */
    private static int connectionLimit      = -1;
    /** The evaluation product, which checkLicense lets skip its checks and isTrialLicense recognizes. */
    private static final String EVALUATION_PRODUCT = "SQL Data Lens Evaluation";

    private com.a.c   license;
    public int               serverCount            = 0;
    /**
     * Maps an address string to whether it resolved as local; entries are never removed.
     */
    private Map       localHostCache         = new HashMap();

    public final com.a.c getLicense() {
    return this.license;
  }

  public final void checkLicense() {
    try {
      File configDir = SqlDlUtils.configDir;
      File[] licenseFiles;
      // When the search finds no file, the unlicensed state is applied and nothing else is
      // checked.
      if (0 == (licenseFiles = findLicenseFiles()).length) {
        configDir = new File(".");
        if (0 == (licenseFiles = findLicenseFiles()).length) {
          applyUnlicensedState();
          return;
        }
      }

      com.a.c license;
      // Only case a can continue past the switch. Case c also queues the license-expired message,
      // and any other value ends in the unlicensed state.
      switch ((license = loadLicense(com.a.b.c.a(licenseFiles[0].getAbsolutePath()))).a()) {
      case a:
        // When f() holds and the date comparison gives zero or less, the unlicensed state is
        // applied and the license dialog is opened later on the event thread.
        if ((license.f()) &&
            (license.g().c(new Date()) <= 0)) {
          applyUnlicensedState();
          SwingUtilities.invokeLater(() -> {
          LicenseAction licenseAction;
          (licenseAction = new LicenseAction()).actionPerformed(null);
          });
          return;
        }

        break;
      case c:
        applyUnlicensedState();
        SwingUtilities.invokeLater(() -> MessageDisplay.showHtmlMessage(Messages.getLicenseExpiredMessage(), Messages.getLicenseExpiredHtml()));
        return;
      default:
        applyUnlicensedState();
        return;
      }

      try
      {
        boolean allowed = true;

        com.a.d product = license.g();
        // A license for the evaluation product skips the year and edition checks entirely.
        if (!EVALUATION_PRODUCT.equalsIgnoreCase(product.e())) {
          String edition = product.n();

          Calendar activated = Calendar.getInstance();
          activated.setTimeInMillis(product.i());
          // Field 1 is Calendar.YEAR.
          int activatedYear = activated.get(1);

          // A license activated in 2017, for example, gets the invalid-version message and ends in
          // the unlicensed state.
          if (activatedYear < 2018) {
            SwingUtilities.invokeLater(() -> MessageDisplay.showHtmlMessage("License invalid for product version", Messages.getLicenseInvalidHtml()));

            allowed = false;
          }
          else if ((null == edition) || (!edition.equalsIgnoreCase(Messages.getProfessionalLabel()))) {
            SwingUtilities.invokeLater(() -> MessageDisplay.showHtmlMessage("License invalid for product version", Messages.getLicenseInvalidHtml()));

            allowed = false;
          }

        }

        if (!allowed) {
          applyUnlicensedState();
          return;
        }

        // Effectively final copy so the event-thread lambda can capture it.
        final com.a.c licensed = license;

        this.evaluation = false;
        connectionLimit = 999999999;

        // Status link, tooltip and title are updated later on the event thread.
        SwingUtilities.invokeLater(() -> {
        MainFrame mainFrame = (MainFrame)MainController.getInstance().getFrame();
        LicenseAction action;
        (action = new LicenseAction()).putValue("Name", Messages.getProfessionalEditionLabel());
        mainFrame.statusHyperlink.setAction(action);
        mainFrame.statusHyperlink.setToolTipText("Registered to " + licensed.g().d());
        MainController.getInstance().resetTitle();
        });
      }
      catch (Exception e) {
        // Any failure during the checks prints its stack trace and falls back to the unlicensed
        // state.
        e.printStackTrace();
        applyUnlicensedState();
        return;
      }
    } catch (Exception e1) {
      // A failure while finding or loading the file falls back to the unlicensed state without a
      // message.
      applyUnlicensedState(); } 
  }

  /**
   * Uses loadDataLensLicense first and replaces its result with loadCacheMonitorLicense's when a()
   * equals com.a.g.b. Either way the result is stored in license as well as returned.
   */
  public final com.a.c loadLicense(String licenseData) {
    this.license = loadDataLensLicense(licenseData);

    if ((this.license != null) && (this.license.a() == com.a.g.b)) {
      this.license = loadCacheMonitorLicense(licenseData);
    }

    return this.license;
  }

  private com.a.c loadCacheMonitorLicense(String licenseData) {
    this.license = com.a.e.a(licenseData, "30820122300d06092a864886f70d01010105002200215v69602352694451837v7685gq6g80536MU496697WHT797vcijEDURA194685v23299064091f8878u310830h0pb5i7371ayf644q79mh1x26hic5c74169g7wer6121g4w0kD64750y0778767482iy28x77597u97m84eb6ara9ix127596r296251i6gj0690y8270404132e3kx390r410i2600292n0874u220r8e862bop46511f30dz9t067xlfm9s508146179n3u1gn1yfl85388pl368po13he2874ex20l00yt81tg51y716712k14dbyk600IXY9923782AGZ593djgfXNT51w85m4w929804d5634gk68rr743slrxi758s9561647656a443942q6965yl142250k59t0hb4p69w7d2q78419372u74o490oz7940b3sjy020wc1ih4f930q4e644615f06zl19m13us463q8bpfb7w9j1a9585h2e72ql175i9235rs65e0zh0td669ya4km002z290r3e96v36k17n714o4zetxx5363581q30h0x1904802k8t224roe66qs83v44izh8t71e35738p0yfe152m7o6447p98d7583df5mtrq694978li130q379q1143tp2451125715", "CacheMonitor", null, "2", null, null);

    return this.license;
  }

  private com.a.c loadDataLensLicense(String licenseData) {
    this.license = com.a.e.a(licenseData, "30820122300d06092a864886f70d01010105039826589r34652282736060242l8618eq3y48908WT286216IPZ467fceuIFJFL000828r00778499773k5602569876d67d8l4659hp696443s244648dlg4305k0g3043s54hho9q130Z62509u416789457982zkt07b24c715835b217535qj057of89ep9l1294791xy30wm9x66ldtrk96q5ww17k92h028cv46f9f3q9636k4w9y29041dcxfv37a5e780x5l7iq52j98o179121396817xe85262t7zv0u207o7yw118r23b53yu8631z5ahw127477eo3i26HRI4407723PVC477lujjMWJgssr67q5990y162tl33f2yi6y61kf87e3426d47387q9yh7rreb336is987227q8400m671ux811ar87idkt418q135ds9n62w65691k56d7130w94d37gp83881x1429dz04502232x17f07a155cvnn9y5d6b6t2f7y14250kr20hqr4b30029747457q2xs9jl76it3kdv326zk24hcl2e1iibk6722nw28a8039137x2y21w9f7vy355481r956ei23z7v08m71786b29056q0f9d1722w491tp5o3o59ew779821rqgq068at5d47wpu3172497765857", "DataLens", "Professional", null, null, null);

    return this.license;
  }

  /**
   * Applies Home Edition limits: a title suffix, a status link to the vendor page, the task pane,
   * evaluation mode and one connection.
   */
  private void applyUnlicensedState() {
    MainController.getInstance().setTitleSuffix(" - " + Messages.getHomeEditionLabel());
    MainFrame mainFrame = (MainFrame)MainController.getInstance().getFrame();
    UrlAction action = new UrlAction(Messages.getHomeEditionLabel(), "https://www.vendor.example/");
    mainFrame.statusHyperlink.setAction(action);
    mainFrame.showTaskPane();
    this.evaluation = true;
    connectionLimit = 1;
  }

  /**
   * sqldl.lic takes precedence over cm.lic, and at most one file is returned; both are looked for
   * in the config directory. An empty array means neither exists.
   */
  private static File[] findLicenseFiles() {
    File sqldlLicenseFile = new File(SqlDlUtils.configDir.getAbsolutePath() + File.separator + "sqldl.lic");

    if (sqldlLicenseFile.exists()) {
      return new File[] {
        sqldlLicenseFile };
    }

    File cmLicenseFile = new File(SqlDlUtils.configDir.getAbsolutePath() + File.separator + "cm.lic");

    if (cmLicenseFile.exists()) {
      return new File[] {
        cmLicenseFile };
    }

    return new File[0];
  }

  public final void writeLicenseFile(String licenseData)
  {
    File configDir = SqlDlUtils.configDir;
    // move existing license files aside as backups
    for (File licenseFile : findLicenseFiles())
    {
      String bkpFileName = licenseFile.getAbsolutePath() + "_bkp";
      // A successful rename moves the file away, so the next attempt fails and the loop stops:
      // sqldl.lic becomes sqldl.lic_bkp.
      while (licenseFile.renameTo(new File(bkpFileName)))
        bkpFileName = bkpFileName + "_bkp";
    }
    // Always written as sqldl.lic, so the next search finds it first.
    File licenseFile = new File(SqlDlUtils.configDir.getAbsolutePath() + File.separator + "sqldl.lic");
    try
    {
      FileWriter fw = new FileWriter(licenseFile.getAbsolutePath());
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write(licenseData);
      bw.close();
      fw.close();
    }
    catch (IOException e) {
      // On a write failure the error is shown and no new license file may exist.
      ErrorDialogHandler.showException(e);
    }
  }

  public final void saveLicense(License activation)
  {
    // The argument must be a com.a.c, otherwise the cast throws ClassCastException.
    writeLicenseFile(((com.a.c) activation).c());
  }

  public final void setLicense(License license) {
    this.license = (com.a.c) license;
  }

  public final void save() {
    saveLicense(this.license);
  }

  /**
   * Home Edition example with limit 1: a serverCount of 1 is at the limit but not over it; 2 is
   * over.
   */
  public final boolean isAtConnectionLimit() {
    if (this.serverCount >= connectionLimit) {
      return true;
    }

    return false;
  }

  public final boolean isOverConnectionLimit() {
    if (this.serverCount > connectionLimit) {
      return true;
    }

    return false;
  }

  public final boolean isServerAllowed(Server server) {
    // Requires both a local address and a count not above the limit.
    if ((isLocalServer(server)) && (!isOverConnectionLimit())) {
      return true;
    }

    return false;
  }

  public final boolean isLocalServer(Server server) {
    boolean localServer;
      if (this.localHostCache.containsKey(server.getIP())) {
      localServer = ((Boolean)this.localHostCache.get(server.getIP())).booleanValue();
    } else {
      try {
        InetAddress inetAddress = InetAddress.getByName(server.getIP());

        if ((inetAddress.isAnyLocalAddress()) || (inetAddress.isLoopbackAddress()))
          localServer = true;
        else {
          localServer = false;
        }
      }
      catch (UnknownHostException e)
      {
        
        // An unresolvable address counts as non-local and is cached as such, so later calls skip
        // the lookup.
        localServer = false;
      }
      this.localHostCache.put(server.getIP(), Boolean.valueOf(localServer));
    }

    return localServer;
  }

  public static void showExpiryWarning() {
    MessageDisplay.showHtmlMessage(Messages.getLocalhostOnlyMessage(), String.format(Messages.getLocalhostOnlyHtml()));
  }

  public final boolean isEvaluation() {
    return this.evaluation;
  }

  /**
   * A trial is a license of the evaluation product, the same one checkLicense recognizes.
   */
  public final boolean isTrialLicense() {
    return this.license != null && EVALUATION_PRODUCT.equalsIgnoreCase(this.license.g().e());
  }

  public final boolean isTrialExpired() {
    // Compares against the same constant as case c in checkLicense.
    return this.license != null && this.license.a() == com.a.g.c;
  }

  public static void showLicenseError() {
    MessageDisplay.showHtmlMessage(Messages.getFeatureUnavailableMessage(), Messages.getFeatureUnavailableHtml());
  }

  public final String getProductName() {
    // An empty string when no license has been loaded.
    return this.license != null ? this.license.g().e() : "";
  }

  /**
   * The holder of a license that passed checkLicense, else the Home Edition label.
   */
  public final String getLicensee() {
    return this.evaluation ? Messages.getHomeEditionLabel() : this.license.g().d();
  }
}
