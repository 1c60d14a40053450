package com.dorromex.reporting.dagger;

/**
 * Marks the reporting component as initialised in the {@link com.dorromex.dependency.DaggerObjectsRepository}, where
 * {@link com.dorromex.reporting.ReportingModuleInitializer} stores it.
 */
public class ReportingModule {
}
