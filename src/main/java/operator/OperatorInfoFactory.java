package operator;

import android.content.Context;

import org.json.JSONObject;

import cc.quicklogin.sdk.open.OperatorType;
import config.ConfigManager;
import model.OperatorInfo;

public class OperatorInfoFactory {

    /**
     * An OperatorInfo with only the given operator's config ("cm", "cu" or "ct" of the cached
     * operatorConfig); the config is null when that operator is not configured.
     */
    public static OperatorInfo create(Context context, String key, OperatorType type) {
        OperatorInfo info = new OperatorInfo();
        JSONObject operatorConfig = ConfigManager.getInstance(context).getOperatorConfig();
        JSONObject config = operatorConfig == null ? null : operatorConfig.optJSONObject(type.name().toLowerCase());
        switch (type) {
            case CM:
                info.setMobileConfig(config);
                break;
            case CU:
                info.setUnicomConfig(config);
                break;
            case CT:
                info.setTelecomConfig(config);
                break;
        }
        return info;
    }
}
