package rfid;

import java.util.ArrayList;

/** One security object of the chip, with its signers (ChipImage). */
public final class ChipField {
    public int type;
    public ArrayList values = new ArrayList();
    public ArrayList images = new ArrayList();
}
