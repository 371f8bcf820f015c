/*
 * Loads app-wide settings from config.xml in the assets folder and keeps the parsed object as a
 * static singleton. getConfig reads the asset line by line into one string and hands it to
 * XmlSerializerUtil.fromXml to build the requested class with Simple XML. It then stores the
 * result, and getInstance only returns that stored object, throwing until getConfig has run. Every
 * element is optional and the root is not strict, so missing or unknown tags do not fail parsing.
 */
package com.pellatra.ui.config;

import android.content.Context;

import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.util.XmlSerializerUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;
import org.simpleframework.xml.core.PersistenceException;

@Root(name = "config", strict = false)
public class ConfigParam {
    /**
     * Set by every getConfig call, including to null when loading fails.
     */
    private static ConfigParam mInstance;
    private static final String FILENAME = "config.xml";
    
    @Element(name = "contactUs", required = false)
    private String contactUs;
    
    @Element(name = "userAgreement", required = false)
    private String userAgreement;
    
    @Element(name = "wxAppId", required = false)
    private String wxAppID;
    
    @Element(name = "wxSecret", required = false)
    private String wxSecret;
    
    @Element(name = "wxLink", required = false)
    private String wxLink;
    
    @Element(name = "qqAppId", required = false)
    private String qqAppId;
    
    @Element(name = "qqAppKey", required = false)
    private String qqAppKey;
    
    
    @Element(name = "orderQueryLink", required = false)
    private String orderQueryLink;
    
    public String getUserAgreement() {
        return userAgreement;
    }
    
    public void setUserAgreement(String userAgreement) {
        this.userAgreement = userAgreement;
    }
    
    public String getContactUs() {
        return contactUs;
    }
    
    public void setContactUs(String contactUs) {
        this.contactUs = contactUs;
    }
    
    public String getWxAppID() {
        return wxAppID;
    }
    
    public void setWxAppID(String wxAppID) {
        this.wxAppID = wxAppID;
    }
    
    public String getWxSecret() {
        return wxSecret;
    }
    
    public void setWxSecret(String wxSecret) {
        this.wxSecret = wxSecret;
    }
    
    public String getWxLink() {
        return wxLink;
    }
    
    public void setWxLink(String wxLink) {
        this.wxLink = wxLink;
    }
    
    public String getOrderQueryLink() {
        return orderQueryLink;
    }
    
    public void setOrderQueryLink(String orderQueryLink) {
        this.orderQueryLink = orderQueryLink;
    }
    
    public String getQqAppId() {
        return qqAppId;
    }
    
    public void setQqAppId(String qqAppId) {
        this.qqAppId = qqAppId;
    }
    
    public String getQqAppKey() {
        return qqAppKey;
    }
    
    public void setQqAppKey(String qqAppKey) {
        this.qqAppKey = qqAppKey;
    }
    
    
    public static synchronized ConfigParam getInstance() {
        if (mInstance == null)
            throw new NullPointerException("请先初始化");
        return mInstance;
    }
    
    public static synchronized ConfigParam getConfig(Context context) {
        return getConfig(context, ConfigParam.class);
    }
    
    public static synchronized <T extends ConfigParam> T getConfig(Context context, Class<T> cls) {
        StringBuffer stringBuffer = new StringBuffer();
        InputStream inputStream = null;
        InputStreamReader streamReader = null;
        BufferedReader bufferedReader = null;
        T config = null;
        try {
            inputStream = context.getAssets().open(FILENAME);
            streamReader = new InputStreamReader(inputStream, "UTF-8");
            bufferedReader = new BufferedReader(streamReader);
            String line;
            // readLine drops line breaks, so the lines are joined with no separator and text
            // spanning several lines loses its newlines.
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
            
            config = XmlSerializerUtil.fromXml(cls, stringBuffer.toString());
        } catch (PersistenceException | IOException e) {
            LogUtil.e(e.toString());
        } finally {
            // inputStream stays null only when opening the asset failed, which is how a missing
            // file is told apart from a parse error.
            if (inputStream == null)
                LogUtil.e("cannot found " + FILENAME + " in assets");
            closeInput(inputStream, streamReader, bufferedReader);
        }
        // Assigned even when config is null, so a failed reload replaces an earlier loaded
        // instance and getInstance then throws.
        mInstance = config;
        return config;
    }
    
    /**
     * Closes from the outermost wrapper inward; each close is tried on its own, so a failure on
     * one still lets the others close.
     */
    private static void closeInput(InputStream inputStream, InputStreamReader streamReader, Reader reader) {
        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
        }
        if (streamReader != null) {
            try {
                streamReader.close();
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
        }
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtil.e(e.toString());
            }
        }
    }
}
