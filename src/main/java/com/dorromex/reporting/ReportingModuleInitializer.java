/*
 * Registers a new ReportingModule with the shared object repository under a fixed numeric key; a
 * null context throws before anything is registered.
 */
package com.dorromex.reporting;

import android.content.Context;

import com.dorromex.dependency.DaggerObjectsRepository;
import com.dorromex.reporting.dagger.ReportingModule;
import com.dorromex.utility.Parameter;

public class ReportingModuleInitializer {

    public void initialise(Context context) {
        Parameter.isNotNull(context, "Parameter context must not be null.");
        DaggerObjectsRepository.getInstance().add(9914, new ReportingModule());
    }
}
