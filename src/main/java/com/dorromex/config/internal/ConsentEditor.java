package com.dorromex.config.internal;

import android.support.annotation.NonNull;

import com.dorromex.config.ConfigEditor;
import com.dorromex.config.SDKConfigEditor;
import com.dorromex.tappoint.model.ConsentStatus;

/**
 * This class is responsible for setting the consent status and executing the {@link ConsentManager}.
 */
class ConsentEditor extends ConfigEditorDecorator {

    private ConsentManager consentManager;
    private ConsentStatus status;

    /**
     * Constructor
     *
     * @param configEditor  SDKConfigEditor that will be decorated
     * @param consentManager consentManager that will handle sending consents
     */
    ConsentEditor(ConfigEditor configEditor, ConsentManager consentManager) {
        super(configEditor);
        this.consentManager = consentManager;
    }

    @Override
    public SDKConfigEditor setConsentStatus(@NonNull ConsentStatus status) {
        // Held back rather than passed to the wrapped editor; the stored status changes only after
        // the server accepts it.
        this.status = status;
        return this;
    }

    @Override
    public void commit() {
        // Cleared after sending so that a second commit does not send the same status again.
        if (status != null) {
            consentManager.send(status);
            status = null;
        }
        super.commit();
    }
}
