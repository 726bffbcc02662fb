package rfid;

import java.util.ArrayList;

/** One chip application with the files (ChipItem) read from it. */
public final class ChipFile {
    public int type;
    public int status;
    public ArrayList items = new ArrayList();
}
