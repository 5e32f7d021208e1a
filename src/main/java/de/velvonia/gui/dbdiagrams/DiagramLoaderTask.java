/*
 * Background loader for one diagram. doInBackground reads the Definition text of the row named
 * like the controller's node, parses it into a DbDiagramModel or builds an empty one, and creates
 * a DiagramDBManager for the controller's namespace. done(), which SwingWorker runs on the event
 * thread, closes the progress monitor, removes the "loading..." child and refreshes the node.
 * Unless loading failed, it then hands the model and manager to the panel and to the controller.
 */
package de.velvonia.gui.dbdiagrams;

import de.velvonia.core.IConnectionDetail;
import de.velvonia.gui.ErrorDialogHandler;
import de.velvonia.gui.MainController;
import de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel;
import de.velvonia.gui.dbdiagrams.diagram.DiagramDBManager;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.ProgressMonitor;
import javax.swing.SwingWorker;
import javax.swing.tree.DefaultMutableTreeNode;

class  DiagramLoaderTask extends SwingWorker
{
    private final ProgressMonitor progressMonitor;
    private DbDiagramController _ctrl      = null;
    private IConnectionDetail _con;
    private DiagramDBManager    _DBManager;
    private DbDiagramModel           _diagramModel     = new DbDiagramModel();
    /**
     * Set only in doInBackground's catch; done() reads it to skip installing a partial result.
     */
    private boolean                  _loadFailed       = false;

    public DiagramLoaderTask(DbDiagramController ctrl,IConnectionDetail con)
    {
        this._ctrl = ctrl;
        this._con = con;
        // Created together with the task, on the thread that calls open().
        this.progressMonitor = new ProgressMonitor(MainController.getInstance().getFrame(),
                "Loading diagram data",
                "start", 0, 1000);
    }

    @Override
    protected Object doInBackground()
    {
        try {
            PreparedStatement stmt = _con.getConnection().prepareStatement("SELECT Definition FROM "+DbDiagramController._diagramTableName+" WHERE NAME=?");
            stmt.setString(1, _ctrl._node.toString());
            ResultSet rs = stmt.executeQuery();
            // Only the first returned row is used, so among several rows with the same name the
            // database's first one wins.
            String xml = rs.next() ? rs.getString(1) : null;


            // A missing row or a NULL Definition produces an empty model with empty tables,
            // relations and comments.
            if (xml != null) {
                // transform String to Model
                _diagramModel = de.velvonia.gui.dbdiagrams.diagram.DbDiagramModel.toModel(xml);
            } else {
                _diagramModel = new DbDiagramModel();
                _diagramModel.tables = new HashMap();
                _diagramModel.relations = new HashMap();
                _diagramModel.comments = new ArrayList();
            }
            // The manager is created even when no stored definition exists.
            _DBManager = DiagramDBManager.CreateDBManager(_con, _ctrl._namespaceName);
        } catch (Exception ex) {
            // done() still runs after an error, but installs neither model nor manager then.
            _loadFailed = true;
            ErrorDialogHandler.showException(ex);
        }
        return null;
    }

    @Override
    protected void done()
    {
        progressMonitor.close();
        // Removes child 0, the placeholder open() added before submitting this task.
        _ctrl._node.remove(0);
        // Notifizierung
        MainController.getInstance().connectionTree.refreshNode((DefaultMutableTreeNode) _ctrl._node);
        if (_loadFailed) {
            return;
        }
        // Diagramm an Panel hängen
        _ctrl.m_panel.load(_diagramModel, _DBManager);
        _ctrl.m_panel.setCtrl(_ctrl);
        // Gives the controller the model and manager, which save() needs later.
        _ctrl._xml = _diagramModel;
        _ctrl._DBManager = _DBManager;
    }
}
