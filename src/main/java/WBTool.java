/**
 * 
 * Constructs a wb string. usage:
 * java -classpath bin WBTool productionId cpId
 * <p>
 * modify this to fit your needs.
 * 
 */
public class WBTool {
	public static void main(String[] args) {
		// check args length.
		if (null == args || args.length < 2) {
			System.out.println("Usage: java args[0]: productionId\nargs[1]: cpId");
			return;
		} 
		// verify productionId.
		int productionId = toInt(args[0], -1);
		if (productionId <= 0) {
			System.out.println("args[0] productionId error, please check, doing return.");
			return;
		}
		// verify cpId.
		int cpId = toInt(args[1], -1);
		if (cpId <= 0) {
			System.out.println("args[1] cpId error, please check, doing return.");
			return;
		}		
		String spId = "02";
		String useSocketHandler = "0";
		// 用户编号传递地址
		String iUrl = "http://wap.partner.example/WServlet";
		// wb construct. do base64 encode. urlencode not support.
		StringBuffer wbBuffer = new StringBuffer();
		// Comma-joined before Base64. For example, productionId 12 and cpId 34 give "12,34,02,0,"
		// followed by iUrl.
		wbBuffer.append(productionId).append(SPLIT).append(cpId).append(SPLIT)
				.append(spId).append(SPLIT).append(useSocketHandler).append(SPLIT).append(iUrl);
		String wb = Base64.encode(wbBuffer.toString());
		// show wb.
		System.out.println("wb: " + wb);
	}

	private static final String SPLIT = ",";
	
	/**
	 * Returns def when val is null or its trimmed text is not an int.
	 */
	public static final int toInt(Object val, int def){
		if (val != null){
			try{
				def = Integer.parseInt(val.toString().trim());
			}catch(RuntimeException e){}
		}
		return def;
	}
}
