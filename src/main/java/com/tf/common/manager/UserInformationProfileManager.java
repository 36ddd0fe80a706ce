/*
 * Keeps one lazily created profile holding the user's name and initials. getManager first seeds
 * static defaults, then builds the instance, which copies those defaults in, and then reads a
 * "profile" properties file from the user config directory over them. The name and initials sit in
 * static fields shared by every instance. profileModified records whether they differ from what
 * was last loaded. The owner name comes from system properties, not from the file.
 */
package com.tf.common.manager;

import com.tf.base.TFLog;
import com.tf.common.util.TFProperties;
import com.tf.common.util.TFSystemInfo;
import com.tf.io.XFUtil;
import com.tf.io.XFile;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * [ UserInformationProfileManager.java ] 
 * 사용자 환경 정보를 관리한다.
 *
 *
 */
public class UserInformationProfileManager{
    /**
     * Set once by getManager; stays null if the constructor throws.
     */
    static UserInformationProfileManager currentManager;
    static boolean profModi = false;

    static String info_username="";
    static String info_initials="";
    public static String GUEST_USER = "";
    /**
     * Replaced by the tfo.online.user system property when getManager first runs.
     */
    static String profileOwnerName = GUEST_USER;
    boolean profileModified = false;
    static Properties defaultProfile;
    Properties profile = new TFProperties();  

    UserInformationProfileManager(){
        // init reads defaultProfile, so loadDefault must have run before construction, or init
        // throws a NullPointerException.
        init();
        TFLog.debug(TFLog.Category.COMMON,"PFM:DUMP INITIAL PROFILE STATUS -------------");
    }

    /**
     * 각 메뉴 등이 처음에 사용하는 default 설정치
     */
   static void loadDefault(){
        // The defaults capture whatever the static name and initials hold at this moment, which
        // are empty strings on the first call.
        defaultProfile = new TFProperties();
        defaultProfile.put("INFO_USERNAME",info_username);
        defaultProfile.put("INFO_INITIALS",info_initials);
    }

   private void init(){
       TFLog.info(TFLog.Category.COMMON,"[PFM] INIT PROFILE ---");
       TFLog.info(TFLog.Category.COMMON," *** "+info_initials);
       TFLog.info(TFLog.Category.COMMON,  " *** " +defaultProfile.getProperty("INFO_INITIALS"));
       profModi = false;
       // Goes through the setters, so profileModified turns true whenever a default differs from
       // the current value.
       setInfoUsername(defaultProfile.getProperty("INFO_USERNAME"));
       setInfoInitials(defaultProfile.getProperty("INFO_INITIALS"));
   }

    public static UserInformationProfileManager getManager(){
        if(currentManager==null){
        	
            // Any Throwable is only logged. If construction succeeded but load threw, the instance
            // is still kept and returned; if the constructor threw, null is returned.
            try{
                loadDefault();
                String owner = System.getProperty("tfo.online.user");
                if (owner != null)
                    profileOwnerName = owner;
                currentManager = new UserInformationProfileManager();
                currentManager.load();    
            }catch(Throwable e){
                if (!TFSystemInfo.isAndroidSystem()) {
                	TFLog.trace(TFLog.Category.COMMON, e.getMessage(), e);
                }
            }
        }
        return currentManager;
    }

    public boolean load(){
    	TFLog.debug(TFLog.Category.COMMON,"[PFM] --- LOAD PROFILE --- ONLY LOCAL !!!");
        return loadLocalProfile();
    }
    private boolean loadLocalProfile(){
        // A successful read resets profileModified to false, overriding the true the setters raise
        // while reading. A failed read leaves it true and returns false.
        boolean saveFailed= !loadFromStream(localProfilePath());
        if (saveFailed){
            profileModified=true;
            return false;
        }else{
            profileModified=false;
        }
        return true;
    }

    private boolean loadFromStream(String path){
        boolean ret=false;
        XFile aFile = new XFile(path);
        // An unreadable or absent file is not an error: the defaults are reapplied and true is
        // returned.
        if (aFile.canRead()) {
            InputStream inputStream = null;
            try {
                inputStream = XFUtil.getInputStream(aFile);
                load(inputStream);
                ret=true;
            } catch (Throwable e0) {
                TFLog.debug(TFLog.Category.COMMON,">>ERROR<< [PFM:loadFromStream]" + e0.toString(), e0);
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        ;
                    }
                }
                TFLog.debug(TFLog.Category.COMMON,"---- ProfileLoad DONE : DUMP PROFILE ----");
                TFLog.debug(TFLog.Category.COMMON,">>> "+path);
            }
        }else{
            TFLog.debug(TFLog.Category.COMMON," ** profileLoad : FILE NOT EXIST : use default profile" );
            try {
                init();
            }catch(Exception e1) {
                TFLog.debug(TFLog.Category.COMMON,">>ERROR<< [PFM:loadFromStream] "
                        + "saveFirstProfile FAIL : " + e1.toString(), e1);
            }
            ret = true;
        }
        return ret;
    }
    private void load(InputStream inputStream)throws IOException{        
        TFLog.debug(TFLog.Category.COMMON,"[PFM:load] loadStream START -----");
        // Properties from an earlier load are dropped rather than merged.
        profile = new TFProperties();
        profile.load(inputStream);
        String i=profile.getProperty("PROF_MODI");
        // Only the exact text "true" sets the flag; a missing key or any other value gives false.
        profModi=i==null ? false : i.equals("true");
        // A key missing from the file passes null, which the setter stores as the new value.
        setInfoUsername(profile.getProperty("INFO_USERNAME"));
        setInfoInitials(profile.getProperty("INFO_INITIALS"));
    }

    private String localProfilePath(){
        // For example, a config directory "/cfg" on a system whose separator is "/" gives
        // "/cfg/profile".
        String localPath = getLocalConfigdir() + System.getProperty("file.separator") + "profile";
        TFLog.debug(TFLog.Category.COMMON,"    localProfilePath : " + localPath);
        return localPath;
    }

    public String getLocalConfigdir(){
        String localConfigDir = SystemEnv.getCurrent().getUserConfigDirectory(); 
        File f = new File(localConfigDir);
        if (!f.exists() || !f.isDirectory()) {
            // Parent directories are created too, so the profile path points into an existing
            // directory.
            f.mkdirs();
        }
        TFLog.debug(TFLog.Category.COMMON,"[PFM:getLocalConfigdir] localConfigDir : " + localConfigDir);
        return localConfigDir;
    }

    
    public String getProfileOwnerName() {
        // tfo.user.name is read on every call and takes precedence over the owner captured when
        // getManager first ran.
        String name = System.getProperty("tfo.user.name");
        return name == null ? profileOwnerName : name;
    }
    
    public String getUsername() {
        return getProfileOwnerName();
    }

    public void setInfoUsername(String username) {
        // A null current value always counts as a change, so the flag is raised even when null
        // replaces null.
        if(info_username==null || !info_username.equals(username)){
            info_username = username;
            profileModified = true;
        }
    }
    public void setInfoInitials(String initials) {
        if(info_initials==null || !info_initials.equals(initials)){
            info_initials = initials;
            profileModified = true;
        }
    }
}
