package edit;

/**
 * One step of a photo's edit history, tagged with the tool that made it.
 */
public class EditState {
}
