/*
 * Holds fixed GUI texts for edition and licensing notices as static byte arrays and turns each
 * into a String only when its public static getter is called. Every getter reads exactly one array
 * and wraps it in new String(byte[]), which decodes with the platform default charset and builds a
 * new object on each call. The arrays are set at class initialisation and nothing in the class
 * writes to them afterwards, so the getters share no changing state and need no particular call
 * order.
 */
package de.velvonia.gui;

/**
 * Fixed edition and licensing texts shown in the GUI.
 * The texts are kept as byte arrays and turned into strings on request.
 */
public final class Messages
{

  /**
   * Read only by getProfessionalLabel; every array in this class pairs with exactly one getter,
   * and none is shared. The text exists only as these byte values, so changing a label means
   * changing the numbers.
   */
  private static byte[] professionalLabel = {80, 114, 111, 102, 101, 115, 115, 105, 111, 110, 97, 108};

  /**
   * Read only by getHomeEditionLabel, which is a separate text from homeEditionTitle and
   * homeEditionDialogHtml and is changed independently of them.
   */
  private static byte[] homeEditionLabel =
    {72, 111, 109, 101, 32, 69, 100, 105, 116, 105, 111, 110};

  /**
   * Read only by getProfessionalEditionLabel. It is kept apart from professionalLabel, so an edit
   * to one array does not carry over to the other.
   */
  private static byte[] professionalEditionLabel =
    {80, 114, 111, 102, 101, 115, 115, 105, 111, 110, 97, 108, 32, 69, 100,
     105, 116, 105, 111, 110};

  /**
   * The plain message and the HTML variant below are independent arrays, so keeping their wording
   * in step has to be done by hand.
   */
  private static byte[] localhostOnlyMessage =
    {79, 110, 108, 121, 32, 108, 111, 99, 97, 108, 104, 111, 115, 116, 32, 99,
     111, 110, 110, 101, 99, 116, 105, 111, 110, 115, 32, 97, 114, 101, 32,
     97, 108, 108, 111, 119, 100, 32, 105, 110, 32, 83, 81, 76, 32, 68, 97,
     116, 97, 32, 76, 101, 110, 115, 32, 45, 32, 72, 111, 109, 101, 32, 69,
     100, 105, 116, 105, 111, 110};

  /**
   * No escaping or wrapping is added on the way out: the bytes are decoded as they stand, so any
   * markup the caller expects must already be encoded in the array.
   */
  private static byte[] localhostOnlyHtml =
    {60, 104, 116, 109, 108, 62, 89, 111, 117, 114, 32, 97, 114, 101, 32, 117, 115, 105, 110,
     103, 32, 116, 104, 101, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 45, 32, 72, 111,
     109, 101, 32, 69, 100, 105, 116, 105, 111, 110, 32, 108, 105, 99, 101, 110, 115, 101, 46, 60, 98, 114, 62,
     84, 104, 105, 115, 32, 86, 101, 114, 115, 105, 111, 110, 32, 105, 115, 32, 108, 105, 109, 105, 116, 101,
     100, 32, 116, 111, 32, 49, 32, 114, 101, 103, 105, 115, 116, 101, 114, 101, 100, 32, 83, 101, 114, 118, 101,
     114, 32, 105, 110, 32, 83, 101, 114, 118, 101, 114, 32, 78, 97, 118, 105, 103, 97, 116, 111, 114, 32, 97,
     110, 100, 60, 98, 114, 62, 111, 110, 108, 121, 32, 99, 111, 110, 110, 101, 99, 116, 105, 111, 110, 115, 32,
     116, 111, 32, 108, 111, 99, 97, 108, 104, 111, 115, 116, 32, 97, 114, 101, 32, 97, 118, 97, 105, 108, 97,
     98, 108, 101, 46, 60, 98, 114, 62, 80, 108, 101, 97, 115, 101, 32, 118, 105, 115, 105, 116, 32, 60, 97, 32,
     104, 114, 101, 102, 61, 34, 104, 116, 116, 112, 115, 58, 47, 47, 119, 119, 119, 46, 118, 101, 110, 100,
     111, 114, 46, 101, 120, 97, 109, 112, 108, 101, 34, 62, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110,
     115, 32, 119, 101, 98, 32, 115, 105, 116, 101, 60, 47, 97, 62, 32, 116, 111, 32, 108, 101, 97, 114, 110, 32,
     109, 111, 114, 101, 32, 97, 98, 111, 117, 116, 32, 116, 104, 101, 32, 97, 118, 97, 105, 108, 97, 98, 108,
     101, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 101, 100, 105, 116, 105, 111, 110, 115,
     60, 98, 114, 62, 97, 110, 100, 32, 102, 105, 110, 100, 105, 110, 103, 32, 116, 104, 101, 32, 114, 105, 103,
     104, 116, 32, 111, 110, 101, 32, 102, 111, 114, 32, 121, 111, 117, 46, 32, 84, 104, 97, 110, 107, 32, 121,
     111, 117, 33, 60, 47, 104, 116, 109, 108, 62};

  /**
   * Read only by getFeatureUnavailableMessage. Its HTML counterpart follows as a separate array.
   */
  private static byte[] featureUnavailableMessage =
    {70, 101, 97, 116, 117, 114, 101, 32, 110, 111, 116, 32, 97, 118, 97, 105,
     108, 97, 98, 108, 101, 32, 105, 110, 32, 83, 81, 76, 32, 68, 97, 116, 97,
     32, 76, 101, 110, 115, 32, 72, 111, 109, 101, 32, 69, 100, 105, 116, 105,
     111, 110};

  private static byte[] featureUnavailableHtml =
    {60, 104, 116, 109, 108, 62, 89, 111, 117, 114, 32, 97, 114, 101, 32, 117, 115, 105, 110,
     103, 32, 116, 104, 101, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 45, 32, 72, 111,
     109, 101, 32, 69, 100, 105, 116, 105, 111, 110, 32, 108, 105, 99, 101, 110, 115, 101, 46, 60, 98, 114, 62,
     84, 104, 101, 32, 115, 101, 108, 101, 99, 116, 101, 100, 32, 102, 101, 97, 116, 117, 114, 101, 32, 105, 115,
     32, 105, 110, 32, 116, 104, 105, 115, 32, 69, 100, 105, 116, 105, 111, 110, 32, 110, 111, 116, 32, 97, 118,
     97, 105, 108, 97, 98, 108, 101, 46, 60, 98, 114, 62, 80, 108, 101, 97, 115, 101, 32, 118, 105, 115, 105,
     116, 32, 60, 97, 32, 104, 114, 101, 102, 61, 34, 104, 116, 116, 112, 115, 58, 47, 47, 119, 119, 119, 46,
     118, 101, 110, 100, 111, 114, 46, 101, 120, 97, 109, 112, 108, 101, 34, 62, 83, 81, 76, 32, 68, 97, 116,
     97, 32, 76, 101, 110, 115, 32, 119, 101, 98, 32, 115, 105, 116, 101, 60, 47, 97, 62, 32, 116, 111, 32, 108,
     101, 97, 114, 110, 32, 109, 111, 114, 101, 32, 97, 98, 111, 117, 116, 32, 116, 104, 101, 32, 97, 118, 97,
     105, 108, 97, 98, 108, 101, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 101, 100, 105,
     116, 105, 111, 110, 115, 60, 98, 114, 62, 97, 110, 100, 32, 102, 105, 110, 100, 105, 110, 103, 32, 116, 104,
     101, 32, 114, 105, 103, 104, 116, 32, 111, 110, 101, 32, 102, 111, 114, 32, 121, 111, 117, 46, 32, 84, 104,
     97, 110, 107, 32, 121, 111, 117, 33, 60, 47, 104, 116, 109, 108, 62};

  /**
   * The array length counts bytes, not characters. The two match only when the default charset
   * maps each byte to one character.
   */
  private static byte[] licenseLimitMessage =
    {108, 105, 99, 101, 110, 115, 101, 32, 108, 105, 109, 105, 116, 32, 114,
     101, 97, 99, 104, 101, 100};

  /**
   * Read only by getLicenseExpiredMessage; the longer form returned by getLicenseExpiredHtml comes
   * from the next array.
   */
  private static byte[] licenseExpiredMessage =
    {76, 105, 99, 101, 110, 115, 101, 32, 101, 120, 112, 105, 114, 101, 100};

  private static byte[] licenseExpiredHtml =
    {60, 104, 116, 109, 108, 62, 89, 111, 117, 114, 32, 76, 105, 99, 101, 110, 115, 101, 32,
     105, 115, 32, 101, 120, 112, 105, 114, 101, 100, 46, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110,
     115, 32, 105, 115, 32, 110, 111, 119, 32, 114, 117, 110, 110, 105, 110, 103, 32, 97, 115, 32, 72, 111, 109,
     101, 32, 69, 100, 105, 116, 105, 111, 110, 46, 60, 98, 114, 62, 60, 98, 114, 62, 80, 108, 101, 97, 115, 101,
     32, 118, 105, 115, 105, 116, 32, 60, 97, 32, 104, 114, 101, 102, 61, 34, 104, 116, 116, 112, 115, 58, 47,
     47, 119, 119, 119, 46, 118, 101, 110, 100, 111, 114, 46, 101, 120, 97, 109, 112, 108, 101, 34, 62, 83,
     81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 119, 101, 98, 32, 115, 105, 116, 101, 60, 47, 97,
     62, 32, 116, 111, 32, 108, 101, 97, 114, 110, 32, 109, 111, 114, 101, 32, 97, 98, 111, 117, 116, 32, 116,
     104, 101, 32, 97, 118, 97, 105, 108, 97, 98, 108, 101, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101,
     110, 115, 32, 69, 100, 105, 116, 105, 111, 110, 115, 60, 98, 114, 62, 97, 110, 100, 32, 102, 105, 110, 100,
     105, 110, 103, 32, 116, 104, 101, 32, 114, 105, 103, 104, 116, 32, 111, 110, 101, 32, 102, 111, 114, 32,
     121, 111, 117, 46, 32, 84, 104, 97, 110, 107, 32, 121, 111, 117, 33, 60, 47, 104, 116, 109, 108, 62};

  /**
   * Read only by getLicenseReadErrorMessage, which is a separate text from
   * licenseFileIoErrorMessage below even though both concern the license file.
   */
  private static byte[] licenseReadErrorMessage =
    {67, 97, 110, 110, 111, 116, 32, 114, 101, 97, 100, 32, 108, 105, 99, 101,
     110, 115, 101, 32, 102, 105, 108, 101, 46};

  /**
   * Read only by getLicenseFileIoErrorMessage, whose doc describes it as a title. Nothing here
   * links it to a particular message body; the caller picks that.
   */
  private static byte[] licenseFileIoErrorMessage =
    {76, 105, 99, 101, 110, 115, 101, 32, 70, 105, 108, 101, 32, 73, 79, 32,
     69, 114, 114, 111, 114};

  /**
   * Read only by getHomeEditionTitle, which returns this text with no added prefix or suffix.
   */
  private static byte[] homeEditionTitle =
    {83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 72, 111, 109,
     101, 32, 69, 100, 105, 116, 105, 111, 110};

  /**
   * Read only by getHomeEditionDialogHtml; as with the other HTML arrays, the returned string is
   * exactly the decoded bytes.
   */
  private static byte[] homeEditionDialogHtml =
    {60, 104, 116, 109, 108, 62, 89, 111, 117, 114, 32, 97, 114, 101, 32, 117, 115, 105, 110,
     103, 32, 116, 104, 101, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 72, 111, 109, 101,
     32, 69, 100, 105, 116, 105, 111, 110, 32, 108, 105, 99, 101, 110, 115, 101, 46, 60, 98, 114, 62, 60, 98,
     114, 62, 84, 104, 105, 115, 32, 100, 105, 97, 108, 111, 103, 32, 100, 105, 115, 97, 112, 112, 101, 97, 114,
     115, 32, 105, 110, 32, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 80, 114, 111, 102, 101,
     115, 115, 105, 111, 110, 97, 108, 32, 69, 100, 105, 116, 105, 111, 110, 33, 60, 98, 114, 62, 60, 98, 114,
     62, 80, 108, 101, 97, 115, 101, 32, 118, 105, 115, 105, 116, 32, 60, 97, 32, 104, 114, 101, 102, 61, 34,
     104, 116, 116, 112, 115, 58, 47, 47, 119, 119, 119, 46, 118, 101, 110, 100, 111, 114, 46, 101, 120, 97,
     109, 112, 108, 101, 34, 62, 83, 81, 76, 32, 68, 97, 116, 97, 32, 76, 101, 110, 115, 32, 119, 101, 98, 32, 115,
     105, 116, 101, 60, 47, 97, 62, 32, 116, 111, 32, 108, 101, 97, 114, 110, 32, 109, 111, 114, 101, 32, 97, 98,
     111, 117, 116, 32, 116, 104, 101, 32, 97, 118, 97, 105, 108, 97, 98, 108, 101, 32, 83, 81, 76, 32, 68, 97,
     116, 97, 32, 76, 101, 110, 115, 32, 101, 100, 105, 116, 105, 111, 110, 115, 60, 98, 114, 62, 97, 110, 100,
     32, 102, 105, 110, 100, 105, 110, 103, 32, 116, 104, 101, 32, 114, 105, 103, 104, 116, 32, 111, 110, 101,
     32, 102, 111, 114, 32, 121, 111, 117, 46, 32, 84, 104, 97, 110, 107, 32, 121, 111, 117, 33, 60, 47, 104,
     116, 109, 108, 62};

  /**
   * Read only by getLicenseInvalidHtml. This is the only license-invalid text in the class; there
   * is no plain-text variant.
   */
  private static byte[] licenseInvalidHtml =
    {60, 104, 116, 109, 108, 62, 89, 111, 117, 114, 32, 108, 105, 99, 101, 110, 115, 101, 32,
     105, 115, 32, 110, 111, 116, 32, 118, 97, 108, 105, 100, 32, 102, 111, 114, 32, 116, 104, 105, 115, 32, 112,
     114, 111, 100, 117, 99, 116, 32, 118, 101, 114, 115, 105, 111, 110, 46, 60, 98, 114, 62, 89, 111, 117, 32,
     99, 97, 110, 32, 115, 119, 105, 116, 99, 104, 32, 98, 97, 99, 107, 32, 116, 111, 32, 121, 111, 117, 114, 32,
     112, 114, 101, 118, 105, 111, 117, 115, 32, 118, 101, 114, 115, 105, 111, 110, 32, 111, 114, 60, 98, 114,
     62, 99, 97, 110, 32, 99, 111, 110, 116, 97, 99, 116, 32, 115, 97, 108, 101, 115, 64, 118, 101, 110, 100,
     111, 114, 46, 101, 120, 97, 109, 112, 108, 101, 32, 116, 111, 32, 117, 112, 103, 114, 97, 100, 101, 32, 121,
     111, 117, 114, 32, 108, 105, 99, 101, 110, 115, 101, 32, 112, 108, 101, 97, 115, 101, 33, 60, 47, 104, 116,
     109, 108, 62};

  /**
   * @return String the title of the home edition.
   */
  public static String getHomeEditionTitle()
  {
    // Each call allocates a fresh String, so two calls return equal but distinct objects. Results
    // must be compared with equals, never with ==.
    return new String(homeEditionTitle);
  }

  /**
   * @return String the HTML code of the home edition dialog.
   */
  public static String getHomeEditionDialogHtml()
  {
    // new String(byte[]) uses the JVM's default charset, so any byte above 127 could decode to
    // different characters on machines with different defaults.
    return new String(homeEditionDialogHtml);
  }

  /**
   * @return String the label of the professional edition.
   */
  public static String getProfessionalLabel()
  {
    // The decoded String holds its own characters and Strings are immutable, so a caller cannot
    // change professionalLabel through the returned value.
    return new String(professionalLabel);
  }

  /**
   * @return String the label of the home edition.
   */
  public static String getHomeEditionLabel()
  {
    // No caching is done; repeated calls decode the array again each time, which costs one
    // allocation per call.
    return new String(homeEditionLabel);
  }

  /**
   * @return String the full label of the professional edition.
   */
  public static String getProfessionalEditionLabel()
  {
    return new String(professionalEditionLabel);
  }

  /**
   * @return String the message that only localhost connections are allowed.
   */
  public static String getLocalhostOnlyMessage()
  {
    // Returns the plain form of the localhost notice; callers that need the marked-up form use
    // getLocalhostOnlyHtml instead.
    return new String(localhostOnlyMessage);
  }

  /**
   * @return String the HTML code that only localhost connections are allowed.
   */
  public static String getLocalhostOnlyHtml()
  {
    return new String(localhostOnlyHtml);
  }

  /**
   * @return String the message that the license limit is reached.
   */
  public static String getLicenseLimitMessage()
  {
    // Decoding cannot fail here: for bytes that do not form valid characters, new String(byte[])
    // substitutes replacement characters instead of throwing.
    return new String(licenseLimitMessage);
  }

  /**
   * @return String the message that the license is expired.
   */
  public static String getLicenseExpiredMessage()
  {
    return new String(licenseExpiredMessage);
  }

  /**
   * @return String the HTML code that the license is expired.
   */
  public static String getLicenseExpiredHtml()
  {
    // Pairs with getLicenseExpiredMessage: both decode separate arrays, so the short and long
    // forms can differ in wording.
    return new String(licenseExpiredHtml);
  }

  /**
   * @return String the message that the license file cannot be read.
   */
  public static String getLicenseReadErrorMessage()
  {
    return new String(licenseReadErrorMessage);
  }

  /**
   * @return String the title of a license file IO error.
   */
  public static String getLicenseFileIoErrorMessage()
  {
    // The result is built anew like every other getter, so showing it in several dialogs creates
    // several String objects.
    return new String(licenseFileIoErrorMessage);
  }

  /**
   * @return String the message that a particular feature is unavailable
   * in the current edition.
   */
  public static String getFeatureUnavailableMessage()
  {
    return new String(featureUnavailableMessage);
  }

  /**
   * @return String the HTML code that a particular feature is unavailable
   * in the current edition.
   */
  public static String getFeatureUnavailableHtml()
  {
    // The HTML counterpart of getFeatureUnavailableMessage, read from its own array; the two are
    // not derived from each other.
    return new String(featureUnavailableHtml);
  }

  /**
   * @return String the HTML code that the license is not valid for this
   * product version.
   */
  public static String getLicenseInvalidHtml()
  {
    // The last getter follows the same pattern as all the others: one array, decoded by the
    // default charset, with a new String on every call.
    return new String(licenseInvalidHtml);
  }

} // end Messages
