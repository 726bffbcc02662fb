package factory;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import app.engage.EngageViewModel;

import com.ralnevio.documentreader.api.DocumentReaderController;

import mdl.DocumentList;

import retrieval.RetrieveDataProperty;

/** Makes the mDL screen's view model from the request and engagement the screen was started with. */
public final class RequestBuilder implements ViewModelProvider.Factory {
    public final DocumentReaderController controller;
    public RetrieveDataProperty retrieveDataProperty;
    public DocumentList documentList;
    public boolean retrievalOnly;

    public RequestBuilder(DocumentReaderController controller) {
        this.controller = controller;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        return modelClass.cast(new EngageViewModel(controller, retrieveDataProperty, documentList, retrievalOnly));
    }
}
