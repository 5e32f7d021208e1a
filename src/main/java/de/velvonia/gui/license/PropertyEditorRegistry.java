/*
 * Maps Java types to property-editor classes for a property grid and also runs a static license
 * activation check, whose result is stored in the controller's cache settings or reported in a
 * dialog. The constructor fills the type map through registerDefaults. findEditor delegates to
 * getEditor, which builds a new editor from the registered class on each lookup. The license check
 * does not touch the editor map: it validates, activates, and then queues any notice for the user
 * on the Swing event thread.
 */
package de.velvonia.gui.license;

import com.licensing.ActivationMethod;
import com.licensing.ActivationStep;
import com.licensing.License;
import com.licensing.LicenseValidator;
import de.velvonia.gui.MainController;
import de.velvonia.gui.controls.propertygrid.PropertyEditorProvider;
import de.velvonia.gui.controls.propertygrid.editors.BooleanEditor;
import de.velvonia.gui.controls.propertygrid.editors.ColorEditor;
import de.velvonia.gui.controls.propertygrid.editors.DimensionEditor;
import de.velvonia.gui.controls.propertygrid.editors.DoubleEditor;
import de.velvonia.gui.controls.propertygrid.editors.FileEditor;
import de.velvonia.gui.controls.propertygrid.editors.FloatEditor;
import de.velvonia.gui.controls.propertygrid.editors.InsetsEditor;
import de.velvonia.gui.controls.propertygrid.editors.IntegerEditor;
import de.velvonia.gui.controls.propertygrid.editors.LongEditor;
import de.velvonia.gui.controls.propertygrid.editors.RectangleEditor;
import de.velvonia.gui.controls.propertygrid.editors.ShortEditor;
import de.velvonia.gui.controls.propertygrid.editors.StringEditor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.beans.PropertyEditor;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class PropertyEditorRegistry implements PropertyEditorProvider {
    
    /**
     * Keys are Class objects, so primitive and wrapper types are separate entries. A value is
     * either an editor Class that gets instantiated, or a PropertyEditor instance that is returned
     * as is.
     */
    private Map editorsByType = new HashMap();
    private Map editorCache = new HashMap();
    
    /**
     * Passes the validated request straight into LicenseValidator.activate. The request is also
     * kept in a local so the error dialog can report its activation step.
     */
    public static void checkLicense() {
    	License request;
    	License r = LicenseValidator.activate(
    		request = LicenseValidator.validate(
				"e6e1570de47825bf7f7846e7a76ed47a2fdfc6439ce143391361f3859872e611137d65ce9dce207d1022781e9f8d6085b948f2dfc13d8b2a6db8e43f9ac9955dd36b7a2ac8cd91fe8a40e2165d41ce640176287057ed2c232b9f1cc6b4fb1ec994f0d54af225da9752ee0c7f8b0a283efd54710c532ec5aa798bc24d6504d00dcca0a69d836d10c78d7281266e069c54ce4fb4780376580805c73fc6663d8db93c6d3438393daed02a245e43504923a319fb76004e780a031c6bdfa3853120511af3a9ffe80cdeaa718dd26caf7f745a2b29255c4302b6ec9d51ac11b1ba0ad5ce553a3bc3ea1cdb36874e03940705b87ece9613f5d51df283f300958645b45259faa6f69b869dca1754beedfa5a4d3e0ff08789aacb2e0afa1094c5dd1440ccaf3e23450a516c1018c4c2755a12a12fb5cf1353064ae516adb3d080d67630b3a4e228f7068141b9dd697b9a1cd03aa4119461f91b76a2fd2d51553d5665d7b431ae4cba6d7bc499c438819490fde9e61725aceeaaeb0e403d1169578417582f1090848d878f5786ac6026ebf818595a6519f59cc2bdc25f1de700aa780f90517f58230095f661ad9381521e75b81cd601dcefe1e2f5f731ae74733195ba81f7df9078278a80f23356c47469c97a7b77a7b6718980f7c13c634282558910762892eef92afcaa6a5831a4980a6e9d4b1420106ff4541dea2b536f05487115411d188a9927f4ecee6c96e634d77f3e1cfc2e8bc97eb03be81eb2a83dace1712e4dc0eac67d27b9b5ff819b6cdabea31b294dbbb0ec8c2ecee71919b089c1ee75c6f1036fa01c627868d9b094a12494a7c699d26f5bccea5f02e51fabcb692fafe4771321e14cc539a9e098b6dbfb9cbdf8cb306d909c3bd3da956576a7ed422491f9ce1a30d80d16d1529e868318d872d3711d91bae6e7e0d87430868370bd53379cd68e203fc136f16dd4f5d0831c995dd794cc599fab5840e4293dfe42b33d1cd67ffaedb5b9fa2e2009a0e8c923e87f59a44ee076a6ba52",
    			"30820122300d06092a864886f70d01010105000382010f00303032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e0004032540a57f0c5737ca386602c177890bbf0626a8d7273f65ddb8b300G82010a028201010090fbc22e15e931698f278680dd278cc33cb6d2848287de11fb0e90debee72f2bc25a29a661ef04e1e9f0682a9e6e74238fcebf63f3c989a4c3ba50b54d443293719512af75659b6eb5b319e5be782d36a35eb2875f1cfb790450ba0a03RSA4204813SHA512withRSAccec34f0016e699aa50a6ba3f68df96a6338b91826a5ab9baea790ed306598a1101e012ad900fa17cdff804c177aa6c63c43193d66e2274b73b40fd58498a3721fa88769495e71c90b032ccec7a6f3a2f1d5c80827cc75dfc4a69108461761e2de6ba87bb4cfc633ab15bff4c6eedf9405ee31c5957460b5f78a7a3ad548242d166ee14f2b44d38451a50392d2b5c0803d414ee5d0c86fe631841dfed765fa9e15deb8470203010001",
    			"DataLens",
    			"Professional",
    			null,
    			null,
    			null
    		)
    	);
    	// Only a VALID activation persists the license, and save() follows setLicense so the
    	// stored settings include it. Any other result, including a null activation method, takes
    	// the error branch.
    	if (r.getActivationMethod() == ActivationMethod.VALID) {
    		MainController.getInstance().cacheSettings.setLicense(r);
    		MainController.getInstance().cacheSettings.save();
    		
    		// Captured as a final local so the anonymous Runnable can read it. The restart notice
    		// appears only when activation returned a step other than NONE.
    		final boolean notify = r.getActivationStep() != ActivationStep.NONE;
    		
    		// Queued on the Swing event thread because JOptionPane dialogs must be shown there;
    		// the runnable does nothing when notify is false.
    		SwingUtilities.invokeLater(
    			new Runnable() {
    			
    				public void run() {
    					if (notify) {
    						JOptionPane.showMessageDialog(
    							MainController.getInstance().getFrame(),
    							"Please restart the application to use the professional features",
    							"Please restart",
    							JOptionPane.INFORMATION_MESSAGE
    						);
    					}
    				}
    			
    			}
    		);
    	} else {
    		// Both the activation result and the validated request are passed, so the dialog can
    		// fall back to the request's step when the result has no method.
    		SwingUtilities.invokeLater((Runnable) new TrialErrorDialog(r, request));
    	}
    }
    
    
    
    /** Creates a new instance of PropertyEditorRegistry */
    public PropertyEditorRegistry() {
        registerDefaults();
    }


    /**
     * Entry point for the property grid; it delegates to getEditor so both paths share one lookup
     * and one lock.
     */
    @Override
    public PropertyEditor findEditor(Class type) {
        return getEditor(type);
    }
    
    
    /**
     * Lookup is by exact Class, so a subclass of Color finds nothing and null is returned, as it
     * is when instantiation fails. Example: getEditor(int.class) yields a new IntegerEditor on
     * every call.
     */
    public synchronized PropertyEditor getEditor(Class type) {
        PropertyEditor editor = null;
        Object obj = editorsByType.get(type);
        
        if (obj instanceof PropertyEditor) {
            editor = (PropertyEditor)obj;
            
        } else if (obj instanceof Class) {
            // newInstance needs an accessible no-argument constructor. Any failure is printed and
            // leaves editor null instead of propagating.
            try {
                editor = (PropertyEditor)((Class)obj).newInstance();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return editor;
    }
    
    
    /**
     * A later registration for the same type replaces the earlier one, so callers can override
     * defaults after construction.
     */
    public synchronized void registerEditor(Class type, Class editorClass) {
        editorsByType.put(type, editorClass);
    }
    
    
    /**
     * Clears both maps first, so calling it again discards custom registrations and restores only
     * the built-in set.
     */
    public void registerDefaults() {
        editorsByType.clear();
        editorCache.clear();
        
        registerEditor(java.lang.String.class, StringEditor.class);
        // Primitive and wrapper classes are distinct keys, which is why each numeric and boolean
        // type is registered twice.
        registerEditor(double.class, DoubleEditor.class);
        registerEditor(java.lang.Double.class, DoubleEditor.class);
        registerEditor(float.class, FloatEditor.class);
        registerEditor(java.lang.Float.class, FloatEditor.class);
        registerEditor(int.class, IntegerEditor.class);
        registerEditor(java.lang.Integer.class, IntegerEditor.class);
        registerEditor(long.class, LongEditor.class);
        registerEditor(java.lang.Long.class, LongEditor.class);
        registerEditor(short.class, ShortEditor.class);
        registerEditor(java.lang.Short.class, ShortEditor.class);
        registerEditor(boolean.class, BooleanEditor.class);
        registerEditor(java.lang.Boolean.class, BooleanEditor.class);
        registerEditor(File.class, FileEditor.class);
        registerEditor(Color.class, ColorEditor.class);
        registerEditor(Dimension.class, DimensionEditor.class);
        registerEditor(Insets.class, InsetsEditor.class);
        registerEditor(Rectangle.class, RectangleEditor.class);
    }
    
    
}
