package rfid;

import common.RetrieveDataProperty;

import java.util.ArrayList;

/** One signer of a security object, with its certificates. */
public final class ChipImage {
    public RetrieveDataProperty dataProperty;
    public ArrayList values = new ArrayList();
    public ArrayList links = new ArrayList();
    public ArrayList certificates = new ArrayList();
}
