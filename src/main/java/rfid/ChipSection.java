package rfid;

import java.util.ArrayList;

/** One access-control step of the chip session, with its values. */
public final class ChipSection {
    public int type;
    public int status;
    public ArrayList values = new ArrayList();
}
