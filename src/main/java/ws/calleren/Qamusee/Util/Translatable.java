package ws.calleren.Qamusee.Util;

/**
 * An interface that can be binded to translation activity to perform call back
 * on success or error 
 * 
 */
public interface Translatable {
	/**
	 * requestCode and requestNumber are passed back unchanged so a caller can match the reply to
	 * its request.
	 */
	public void OnSuccess(int requestCode, int requestNumber, String wordMeaning, String from, String to);
	public void OnError(int requestCode, int requestNumber, String error);
}
