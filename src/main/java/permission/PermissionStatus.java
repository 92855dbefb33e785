package permission;

/**
 * 判断申请权限是否成功
 *
 */
enum PermissionStatus
{
	GRANTED, //授予
	DENIED, //拒绝
	/**
	 * Used for a name absent from Manifest.permission's public fields.
	 */
	NOT_FOUND //未找到
}
