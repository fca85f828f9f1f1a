package digital.dong.morsechat;

public final class R {
  private R() {}

  public static final class color {
    public static int ic_launcher_background = 2131034196;
    public static int primary = 2131034212;

    private color() {}
  }

  public static final class drawable {
    public static int launch_background = 2131165327;
    public static int notification_icon = 2131165335;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 2131492864;
    public static int ic_launcher_foreground = 2131492865;
    public static int ic_launcher_round = 2131492866;
    public static int logo_transparent = 2131492867;
    public static int notification_icon = 2131492868;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 2131623966;
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131623974;
    public static int default_web_client_id = 2131624017;
    public static int facebook_app_id = 2131624018;
    public static int facebook_client_token = 2131624019;
    public static int fb_login_protocol_scheme = 2131624023;
    public static int gcm_defaultSenderId = 2131624025;
    public static int google_api_key = 2131624026;
    public static int google_app_id = 2131624027;
    public static int google_crash_reporting_api_key = 2131624028;
    public static int google_storage_bucket = 2131624029;
    public static int project_id = 2131624030;

    private string() {}
  }

  public static final class style {
    public static int LaunchTheme = 2131689637;
    public static int NormalTheme = 2131689638;

    private style() {}
  }
}
