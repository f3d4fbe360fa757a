/*
 * Lookup table of share-dialog texts keyed by language code, filled once in the constructor with
 * four strings per language. Callers fetch an entry with get(code), and a code not listed here
 * returns null.
 */
package rate.drarivio;

import java.util.HashMap;

final class ShareLocalizations extends HashMap<String, RateText> {
    ShareLocalizations() {
        this.put("en",   new RateText("Share", "If you like this App, please share with your friends, thank you for your support!","Later", "OK"));
        // "zhcn" and "zh" are separate keys with different text, so a caller must pick the exact
        // key that matches its script.
        this.put("zhcn", new RateText("分享", "如果您喜欢这个应用，请分享给您的朋友们，感谢您对我们的支持！","下次吧", "好的"));
        this.put("zh",   new RateText("分享", "如果您喜歡這個應用，請分享給您的朋友們，感謝您對我們的支持！","下次吧", "好的"));
        this.put("ru",   new RateText("Поделиться", "Если вам нравится это приложение, поделиться им с друзьями. Спасибо за вашу поддержку!", "не сейчас", "OK"));
        // "uk" maps to text identical to the "ru" entry rather than to a separate translation.
        this.put("uk",   new RateText("Поделиться", "Если вам нравится это приложение, поделиться им с друзьями. Спасибо за вашу поддержку!", "не сейчас", "OK"));
        this.put("tr",   new RateText("Paylaş", "Eğer bu uygulama hoşuna giderse lütfen arkadaşlarınla paylaş. Desteğin için teşekkürler!", "Hayır", "Tamam"));
        this.put("fr",   new RateText("Partage", "Si vous aimez cette APP, merci de votre soutien pour la partager avec votre amis.", "Non, merci", "évaluer"));
        this.put("ja",   new RateText("シェア", "本APPを気に入ったら\uff64シェアお願いします。ご愛用ありがとうございます。", "ちょっと", "オーケー"));
        this.put("es",   new RateText("Compártela", "Si te gusta ésta aplicación, Por favor, compártela con tus amigos. Gracias por tu ayuda!", "No, Gracias", "OK"));
        this.put("de",   new RateText("Empfehlen", "Wenn du diese App magst, empfiehl sie deinen Freunden! Vielen Dank für deine Unterstützung!", "Später", "Jetzt"));
        this.put("ko",   new RateText("공유", "당신은 저의 APP는 좋아하시다면 친구에게 소개해 부탁드립니다.단신의 지지를 감사합니다.", "다음에", "그래"));
        this.put("id",   new RateText("Berbagi", "Jika Anda suka aplikasi ini, silakan berbagi dengan teman-teman Anda, terima kasih atas dukungan Anda kepada kami!", "lain kali saja", "baik"));
        this.put("it",   new RateText("Condivisione", "Se ti piace questa applicazione,si prega di condividerla con gli amici, grazie per il vostro supporto!", "Dopo", "OK"));
        this.put("ar",   new RateText("مشاركه", "اذا أعجبك هذا التطبيق ، فالرجاء منك مشاركته بين أصدقائك شاكرين لكم دعمكم.", "لاحقا.", "حسناً."));
    }
}
