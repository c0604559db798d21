package com.norvario.xydzds;

/**
 * Application-defined resource IDs.
 */
public final class R {
  private R() {}

  public static final class drawable {
    private drawable() {}

    public static int icon = 2131099893;
    public static int splash = 2131099953;
    public static int splash_for_android11 = 2131099954;
    public static int yw_1222_baichuan = 2131100030;
  }

  public static final class raw {
    private raw() {}

    public static int safe = 2131558401;
  }

  public static final class string {
    private string() {}

    public static int app_name = 2131624025;
  }

  public static final class style {
    private style() {}

    public static int DCloudActivityTheme = 2131689639;
    public static int DCloudActivityWithSPlashTheme = 2131689640;
    public static int DCloudSplashTheme = 2131689641;
    public static int DCloudTranslucentTheme = 2131689644;
  }
}
