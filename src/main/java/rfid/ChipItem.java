package rfid;

import java.util.ArrayList;

/** One file (data group) read from a chip application. */
public final class ChipItem {
    public int type;
    public int status;
    public ArrayList children = new ArrayList();
    public ArrayList attributes = new ArrayList();
    public ArrayList links = new ArrayList();
    public ArrayList values = new ArrayList();
}
