package Models.Harmony;

/**
 * Class used to wrap an ICC profile.
 */
public class ICCProfile{

  public String description = null;
  public boolean locked;
  public int type;  // index into ICCMan's list of profile classes

  /**
   * Fields are set directly by ICCMan while it reads profile properties.
   */
  public ICCProfile(){
  }

  public ICCProfile(String desc, int typ, boolean lock){
    this.description = desc;
    this.type = typ;
    this.locked = lock;
  }
}
