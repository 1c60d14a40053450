package com.dorromex.config.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorromex.config.BLEConfig;
import com.dorromex.config.BLEConfigEditor;
import com.dorromex.config.ConfigEditor;
import com.dorromex.config.ConfigManager;
import com.dorromex.config.GeoConfig;
import com.dorromex.config.GeoConfigEditor;
import com.dorromex.config.RegistrationConfig;
import com.dorromex.config.RegistrationConfigEditor;
import com.dorromex.config.ReportingConfig;
import com.dorromex.config.ReportingConfigEditor;
import com.dorromex.config.SDKConfig;
import com.dorromex.config.SyncConfig;
import com.dorromex.config.SyncConfigEditor;
import com.dorromex.config.TappointConfig;
import com.dorromex.utility.Observable;
import com.dorromex.utility.Parameter;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import org.json.JSONObject;

/**
 * Default {@link ConfigManager} implementation.
 */
class ConfigManagerImpl implements ConfigManager {

  /**
   * Stored config lives in this preferences file; renaming it leaves previously stored values
   * unread.
   */
  private static final String SHARED_PREFERENCES_NAME = "com.dorromex.config.details";

  // Single thread executor, so consent requests run in the order they were queued.
  private static final Executor CONSENT_EXECUTOR = Executors.newSingleThreadExecutor();

  private final TappointConfig config;
  private final SharedPreferences sharedPreferences;
  private final CommitListener commitListener;
  private final ConfigFactory configFactory;
  private final ConfigParser configParser;
  private final ConfigSubject subject;
  private final ConsentManager consentManager;

  /**
   * Create a ConfigManagerImpl.
   *
   * @param context       The Android context.
   * @param configFactory Factory used to construct the config, various editors, etc.
   * @param configParser  Parse a config response object and update the config.
   * @param subject       Subject that sends observer updates about config changes.
   * @param migrator      Migrator used to migrate existing preferences.
   */
  ConfigManagerImpl(
      final Context context,
      final ConfigFactory configFactory,
      final ConfigParser configParser,
      final ConfigSubject subject,
      final Migrator migrator) {
    Parameter.isNotNull(context, "Parameter context should not be null");
    Parameter.isNotNull(configFactory, "Parameter configFactory should not be null");
    Parameter.isNotNull(configParser, "Parameter configParser should not be null");
    Parameter.isNotNull(subject, "Parameter subject should not be null");
    Parameter.isNotNull(migrator, "Parameter migrator should not be null");

    // Assigned first because getConsentManager and createConfig both read this field during
    // construction; it would still be null if read earlier.
    this.sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    this.configFactory = configFactory;
    this.configParser = configParser;
    // Must exist before getConsentManager, which hands it to the consent manager's editor.
    this.commitListener = new CommitListenerImpl();
    this.consentManager = getConsentManager(context);

    // Needs consentManager already set, since the outermost layer wraps it.
    this.config = createConfig(context, sharedPreferences, this.configFactory);
    // Assigned last; a commit notified before this point would reach a null subject.
    this.subject = subject;

    // Migrate the config after the config has been initialised
    migrator.migrate(context, config, getConfigEditor())
            .commit();
  }

  @Override
  public void updateConfigFromResponse(final JSONObject response) {
    // Only the shared-preferences editor is used, without the geohex or consent layers, so a
    // beacon scanning value in the response is stored as the remote setting and never as the
    // geohex flag.
    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    ConfigEditor editor = configFactory.getSharedPrefsConfigEditor(prefsEditor, commitListener);

    configParser.updateConfigInEditor(response, editor);

    editor.commit();
  }

  @Override
  public TappointConfig getConfig() {
    return config;
  }

  @Override
  public BLEConfig getBLEConfig() {
    return config;
  }

  @Override
  public RegistrationConfig getRegistrationConfig() {
    return config;
  }

  @Override
  public ReportingConfig getReportingConfig() {
    return config;
  }

  @Override
  public SDKConfig getSDKConfig() {
    return config;
  }

  @Override
  public SyncConfig getSyncConfig() {
    return config;
  }

  @Override
  public GeoConfig getGeoConfig() {
    return config;
  }

  @Override
  public boolean isAuthenticated() {
    // Only null counts as missing; an empty string still passes.
    return config.getApplicationId() != null &&
            config.getApplicationName() != null &&
            config.getApplicationToken() != null &&
            config.getConsumerId() != null;
  }

  @Override
  public ConfigEditor getConfigEditor() {
    // A fresh editor and prefs editor per call, so separate editors stage changes independently
    // until each one commits.
    return createEditor();
  }

  @Override
  public BLEConfigEditor getBLEConfigEditor() {
    return createEditor();
  }

  @Override
  public RegistrationConfigEditor getRegistrationConfigEditor() {
    return createEditor();
  }

  @Override
  public ReportingConfigEditor getReportingConfigEditor() {
    return createEditor();
  }

  @Override
  public SyncConfigEditor getSyncConfigEditor() {
    return createEditor();
  }

  @Override
  public GeoConfigEditor getGeoConfigEditor() {
    return createEditor();
  }

  @Override
  public Observable<ConfigManager> getConfigObservable() {
    return subject;
  }

  @Override
  public void consentSync() {
    consentManager.sendQueuedConsentStatus();
  }

  private class CommitListenerImpl implements CommitListener {

    @Override
    public void onCommit() {
      // Notify observers when the user commits changes to the config
      subject.update(ConfigManagerImpl.this);
    }
  }

  /**
   * Create a config object from a config factory.
   *
   * @param context           Context
   * @param sharedPreferences Shared preferences used for the config
   * @param factory           Factory used to construct the config
   * @return Config object
   */
  protected TappointConfig createConfig(final Context context, final SharedPreferences sharedPreferences, final ConfigFactory factory) {
    // Order matters: defaults are innermost and consent outermost, and each layer sees only the
    // answers of the layers inside it.
    TappointConfig config = factory.getDefaultConfig(context);
    config = factory.getSharedPrefsConfig(sharedPreferences, config);
    config = factory.getBLEGeoHexConfig(sharedPreferences, config);
    config = factory.getConsentConfig(consentManager, config);

    return config;
  }

  /**
   * Create an editor object from a config factory.
   *
   * @return Config editor
   */
  protected ConfigEditor createEditor() {
    // One prefs editor is shared by the shared-prefs and geohex layers, so the geohex flag is
    // staged in the same editor as the other values.
    SharedPreferences.Editor prefsEditor = sharedPreferences.edit();
    ConfigEditor configEditor = configFactory.getSharedPrefsConfigEditor(prefsEditor, commitListener);
    configEditor = configFactory.getBLEGeoHexConfigEditor(configEditor, prefsEditor);
    configEditor = configFactory.getConsentConfigEditor(configEditor, consentManager);

    return configEditor;
  }

  /**
   * Runs inside the constructor while config and subject are still null, even though this is
   * passed in; the consent manager gets its own prefs editor, separate from any createEditor
   * result.
   */
  protected ConsentManager getConsentManager(final Context context) {
    return new ConsentManagerImpl(
        CONSENT_EXECUTOR,
        sharedPreferences,
        configFactory.getSharedPrefsConfigEditor(sharedPreferences.edit(), commitListener),
        this,
        context
    );
  }
}
