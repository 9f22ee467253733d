package Models.Harmony;

/**
	* an in-house exception class that will help us track and debug Harmony Exceptions better
	*/
public class HarmonyException extends Exception
{
		protected int harmonyError;
		protected int resultType;

		/**
		 * These tell which status domain harmonyError belongs to. HandleMaker uses HarmonyResult,
		 * and ColorDefaultStatus for CLDF failures.
		 */
		public static final int HarmonyResult=0;
		public static final int ColorDefaultStatus=1;
		public static final int e_l10n_status=2;
		public static final int e_color_status=3;

		public HarmonyException(String message,int harmonyResult,int resultType)
		{
					super(message);
					this.harmonyError=harmonyResult;
					this.resultType=resultType;
		}

		public int getHarmonyError() { return harmonyError; }
		public int getHarmonyErrorType() { return resultType; }
		public String toString() { return getMessage(); }
}
