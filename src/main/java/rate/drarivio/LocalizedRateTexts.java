/*
 * Rate-dialog texts keyed by a lowercase language code. The constructor fills the map, so every
 * new instance starts with the same thirteen entries. Each value bundles four strings: a heading,
 * a request for a five-star rating, a decline label and an accept label.
 */
package rate.drarivio;

import java.util.HashMap;

final class LocalizedRateTexts extends HashMap<String, RateText>
{
	/**
	 * Entries are added with put, so adding a key that is already present would replace its text.
	 * HashMap.get returns null for any key not listed here.
	 */
	LocalizedRateTexts()
	{
		put("en", new RateText("Rate Us", "If you like this APP, please give us 5 stars in the market, thank you for your support！", "Later", "OK")); 
		// 'zhcn' holds simplified Chinese characters and 'zh' below holds traditional ones, so the
		// two keys name different texts and must stay distinct.
		put("zhcn", new RateText("给我们评分","如果您喜欢这个应用，请在市场上给我们评5颗星，感谢您对我们的支持！", "下次吧", "好的"));
		put("zh", new RateText("給我們評分","如果您喜歡這個應用，請在市場上給我們評5顆星，感謝您對我們的支持！", "下次吧", "好的"));
		put("ru", new RateText("оцените нас","если вам нравится это приложение, дайте нам 5 звезд на рынке пожалуйста, спасибо за вашу поддержку！", "отмена", "ок"));	
		// The 'uk' key maps to the same Russian strings as 'ru'.
		put("uk", new RateText("оцените нас","если вам нравится это приложение, дайте нам 5 звезд на рынке пожалуйста, спасибо за вашу поддержку！", "отмена", "ок"));
		put("tr", new RateText("Oyla","Bu uygulamayı beğendiyseniz, uygulama sayfasından 5 yıldız veriniz lütfen, desteğiniz için teşekkürler!", "Hayır", "Şimdi oyla"));
		put("fr", new RateText("Évaluer cette application","Évaluez cette application: aimez notre appli? Merci de nous soutenir avec vos vote (5 étoiles svp).", "Non, merci", "évaluer"));
		put("ja", new RateText("評価してください","このアプリがお好きな方々は、五つ星の評価をお付けして下さい。誠にありがとうございます。", "評価しない", "評価する"));
		put("es", new RateText("Evalúanos", "Si te gusta esta aplicación, por favor dános 5 estrellas en el mercado, gracias por su aporte!", "No, Gracias", "Evaluar"));
		put("de", new RateText("Stimmen Sie für uns ab", "Wenn Ihnen diese App gefällt, geben Sie uns 5 Sterne in unserem Markt. Danke für Ihre Unterstützung!", "Später", "Jetzt"));
		put("ko", new RateText("우리에게 별점","만약 이 응용을 좋아하면 우리에게 5성 평가주세요. 당신의 성원에 감사합니다！", "다음에", "그래"));
		put("th", new RateText("โปรดช่วยประเมินผลให้เราด้วย", "ถ้าคุณชอบ แอพพลิเค นี้ โปรดให้ระดับ 5 ดาวในตลาดด้วย ขอบคุณที่ช่วยสนับสนุน", "ในภายหลัง", "ตกลง"));
		put("pt", new RateText("Dê-nos escores", "Se você gostar deste aplicativo,  por favor, dê-nos cinco estrelas no mercado, obrigado por seu  colaboração", "Na próxima vez", "Ok"));
	}
}
