/*
 * Supplies ReaderViewModel to ViewModelProvider, building each one on the controller passed in;
 * modelClass.cast throws ClassCastException when the requested class is not ReaderViewModel or one
 * of its supertypes.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.reader2.ReaderViewModel;

import com.ralnevio.documentreader.api.DocumentReaderController;

/** Makes the RFID screen's view model on the controller. */
public final class ReaderViewModelFactory implements ViewModelProvider.Factory {
    public final DocumentReaderController controller;

    public ReaderViewModelFactory(DocumentReaderController controller) {
        this.controller = controller;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new ReaderViewModel(controller));
    }
}
