package bsi;

import actions.ActionResult;

/** Listener of the BSI processing results that ResultTask modes 8 and 9 deliver. */
public interface BsiParams {
    void onActionResult(int action, ActionResult result);

    void onDocumentResult(int action, DocResult result);
}
