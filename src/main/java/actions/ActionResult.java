package actions;

/** An action result that ResultTask mode 8 hands to BsiParams.onActionResult. */
public final class ActionResult {
}
