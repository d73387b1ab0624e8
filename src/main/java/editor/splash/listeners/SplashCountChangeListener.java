/*
 * Holds a reference to a SplashDialog and declares the ElegantNumberButton.b_2 interface. Its body
 * defines only the constructor and that field.
 */
package editor.splash.listeners;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;
import com.soldara.mansuit.editor.features.splash.SplashDialog;

public final class SplashCountChangeListener implements ElegantNumberButton.b_2 {
    public final SplashDialog dialog;

    public SplashCountChangeListener(SplashDialog splashDialog) {
        this.dialog = splashDialog;
    }
}
