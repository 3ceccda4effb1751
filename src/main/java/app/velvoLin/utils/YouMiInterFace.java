package app.velvoLin.utils;

/**
 * Interface fields are implicitly public, static and final. GameVelvoLin passes them to
 * AdManager as publisher ID and secret.
 */
public interface YouMiInterFace {
	static String youmi_apppublishId="";
	static String youmi_appsercert="";
}
