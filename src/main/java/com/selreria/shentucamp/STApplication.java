package com.selreria.shentucamp;

import com.common.base.BaseApplication;
import com.selreria.shentucamp.util.XmlParseUtils;

/**
 * The app's Application: on start it loads the configuration that gives the server addresses.
 */
public class STApplication extends BaseApplication {

    public static STApplication getInstance() {
        return (STApplication) BaseApplication.getInstance();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        XmlParseUtils.parseBasicConfig();
    }
}
