package channels;

import android.nfc.Tag;

/** Stand-in for a plugin's listener of tapped NFC tags (the embedding's tag listener). */
public interface TagListener {
    void onTagDiscovered(Tag tag);
}
