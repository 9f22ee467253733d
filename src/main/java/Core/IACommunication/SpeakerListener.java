/*
 * Status codes for job requests. openJob and closeJob ignore their arguments and always return
 * kSetupError (-5).
 */
package Core.IACommunication;

public class SpeakerListener {
	static public final int kNoErr = 0;
	static public final int kArgumentError = -1;
	static public final int kServerNotFoundError = -2;
	static public final int kComponentNotSupportWithServerError = -3;
	static public final int kComponentBusyError = -4;
	static public final int kSetupError = -5;

	static public int openJob(String[] argv){
		return kSetupError;
	}
	static public int closeJob(String[] argv){
		return kSetupError;
	}
}
