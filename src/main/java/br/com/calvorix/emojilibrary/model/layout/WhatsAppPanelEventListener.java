/*
 * Callback contract for a panel's view change, send click and image string.
 */
package br.com.calvorix.emojilibrary.model.layout;

import android.widget.ImageView;

public interface WhatsAppPanelEventListener {
    public void changeEditTextPainel(ImageView view);
    public void onSendClicked();
    public void getImageSd(String imagem);
}
