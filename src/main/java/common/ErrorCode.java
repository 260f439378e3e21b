/*
 * Shared ErrorInfo constants, one per SDK outcome: 0 for success and 50001 to 50010 for failures.
 * Each is a single shared instance with no setters, so a caller that needs a different message
 * uses withMessage to get a copy.
 */
package common;

import cc.quicklogin.base.error.ErrorInfo;

public class ErrorCode {
    public static final ErrorInfo SUCCESS = new ErrorInfo(0, "成功");
    public static final ErrorInfo FAILED = new ErrorInfo(50001, "失败");
    public static final ErrorInfo KEY_EMPTY = new ErrorInfo(50002, "appKey不能为空");
    public static final ErrorInfo TIMEOUT = new ErrorInfo(50003, "请求超时");
    public static final ErrorInfo NO_NETWORK = new ErrorInfo(50004, "网络未连接");
    public static final ErrorInfo UNSUPPORTED = new ErrorInfo(50005, "当前环境不支持一键登录");
    public static final ErrorInfo NOT_ELIGIBLE = new ErrorInfo(50006, "未检测到可用的SIM卡");
    public static final ErrorInfo USER_CANCELED = new ErrorInfo(50007, "用户取消登录");
    public static final ErrorInfo SECURITY_WARNING = new ErrorInfo(50008, "安全风险");
    public static final ErrorInfo OPERATOR_AUTH_FAILED = new ErrorInfo(50009, "运营商认证失败");
    public static final ErrorInfo RELEASE_REQUIRED = new ErrorInfo(50010, "需要释放资源");
}
