package com.my.studenthdpad.content.mvp.contract.callbacks;

import java.util.Map;

public interface InformationLoader {
    void loadInformation(boolean refresh, Map<String, String> params);
}
