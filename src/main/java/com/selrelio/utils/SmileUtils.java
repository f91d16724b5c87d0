/*
 * Turns bracketed text codes into inline emoji images in Android text. The static block pairs each
 * code constant with a drawable resource, compiles the code into a literal regex and stores it in
 * emoticons. addSmiles scans a Spannable with every pattern and lays an ImageSpan over each match;
 * getSmiledText wraps a CharSequence for it, and containsKey only tests for a match. faceImgNames
 * and faceCodes are parallel lists of the same 22 entries, in the order they are registered.
 */
package com.selrelio.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

import com.selrelio.solmevex.R;

import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/*****************************************************************
 * 封装了显示表情的String
 *****************************************************************/
public class SmileUtils
{
	/**
	 * Each constant is the literal text that appears in a message; the static block maps it to the
	 * drawable of the same name.
	 */
	public static final String		emoji_1f44c		= "[*-)]";
	public static final String		emoji_1f44d		= "[:-*]";
	public static final String		emoji_1f44e		= "[^o)]";
	public static final String		emoji_1f44f		= "[:-#]";
	public static final String		emoji_1f60a		= "[):]";
	public static final String		emoji_1f60b		= "[;)]";
	public static final String		emoji_1f60c		= "[:-o]";
	public static final String		emoji_1f60d		= "[:(]";
	public static final String		emoji_1f60e		= "[(H)]";
	public static final String		emoji_1f60f		= "[:'(]";
	public static final String		emoji_1f61a		= "[:s]";
	public static final String		emoji_1f61b		= "[:@]";
	public static final String		emoji_1f61c		= "[:$]";
	public static final String		emoji_1f61d		= "[:p]";
	public static final String		emoji_1f61e		= "[8-|]";
	public static final String		emoji_1f61f		= "[+o(]";
	public static final String		emoji_1f62a		= "[:|]";
	public static final String		emoji_1f62b		= "[|-)]";
	public static final String		emoji_1f62c		= "[:D]";
	public static final String		emoji_1f62d		= "[<o)]";
	public static final String		emoji_1f62e		= "[(a)]";
	public static final String		emoji_1f62f		= "[8o|]";

	/**
	 * faceImgNames[i] names the constant whose code is faceCodes[i]; for example, index 1 pairs
	 * "emoji_1f62c" with "[:D]". Both arrays must be edited together to stay aligned.
	 */
	public static String[]			faceImgNames	= { "emoji_1f60a",
			"emoji_1f62c", "emoji_1f60b", "emoji_1f60c", "emoji_1f61d",
			"emoji_1f60e", "emoji_1f61b", "emoji_1f61a", "emoji_1f61c",
			"emoji_1f60d", "emoji_1f60f", "emoji_1f62a", "emoji_1f62e",
			"emoji_1f62f", "emoji_1f61e", "emoji_1f61f", "emoji_1f62d",
			"emoji_1f62b", "emoji_1f44c", "emoji_1f44f", "emoji_1f44d",
			"emoji_1f44e" };

	public static String[]			faceCodes		= { "[):]", "[:D]", "[;)]",
			"[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]", "[:$]", "[:(]", "[:'(]",
			"[:|]", "[(a)]", "[8o|]", "[8-|]", "[+o(]", "[<o)]", "[|-)]",
			"[*-)]", "[:-#]", "[:-*]", "[^o)]" };

	/**
	 * One shared factory creates the Spannable copies that getSmiledText returns.
	 */
	private static final Spannable.Factory	spannableFactory	= Spannable.Factory
																		.getInstance();

	/**
	 * The map is keyed by compiled pattern, so its iteration order is HashMap order and codes are
	 * applied in no fixed sequence.
	 */
	public static final Map<Pattern, Integer>	emoticons;

	static
	{
		emoticons = new HashMap<Pattern, Integer>();

		addPattern(emoticons, emoji_1f60a, R.drawable.emoji_1f60a);
		addPattern(emoticons, emoji_1f62c, R.drawable.emoji_1f62c);
		addPattern(emoticons, emoji_1f60b, R.drawable.emoji_1f60b);
		addPattern(emoticons, emoji_1f60c, R.drawable.emoji_1f60c);
		addPattern(emoticons, emoji_1f61d, R.drawable.emoji_1f61d);
		addPattern(emoticons, emoji_1f60e, R.drawable.emoji_1f60e);
		addPattern(emoticons, emoji_1f61b, R.drawable.emoji_1f61b);
		addPattern(emoticons, emoji_1f61a, R.drawable.emoji_1f61a);
		addPattern(emoticons, emoji_1f61c, R.drawable.emoji_1f61c);
		addPattern(emoticons, emoji_1f60d, R.drawable.emoji_1f60d);
		addPattern(emoticons, emoji_1f60f, R.drawable.emoji_1f60f);
		addPattern(emoticons, emoji_1f62a, R.drawable.emoji_1f62a);
		addPattern(emoticons, emoji_1f62e, R.drawable.emoji_1f62e);
		addPattern(emoticons, emoji_1f62f, R.drawable.emoji_1f62f);
		addPattern(emoticons, emoji_1f61e, R.drawable.emoji_1f61e);
		addPattern(emoticons, emoji_1f61f, R.drawable.emoji_1f61f);
		addPattern(emoticons, emoji_1f62d, R.drawable.emoji_1f62d);
		addPattern(emoticons, emoji_1f62b, R.drawable.emoji_1f62b);
		addPattern(emoticons, emoji_1f44c, R.drawable.emoji_1f44c);
		addPattern(emoticons, emoji_1f44f, R.drawable.emoji_1f44f);
		addPattern(emoticons, emoji_1f44d, R.drawable.emoji_1f44d);
		addPattern(emoticons, emoji_1f44e, R.drawable.emoji_1f44e);
	}

	private static void addPattern(Map<Pattern, Integer> map, String smile,
			int resource)
	{
		// Quoting is required because every code contains regex metacharacters: unquoted, "[):]"
		// would be a character class matching a single ')' or ':' instead of the four-character
		// code.
		map.put(Pattern.compile(Pattern.quote(smile)), resource);
	}

	/********************************************************************
	 * 添加到SPANNABLE生成表情
	 * 
	 * @param context
	 * @param spannable
	 * @return
	 *******************************************************************/
	public static boolean addSmiles(Context context, Spannable spannable)
	{
		boolean hasChanges = false;
		for (Entry<Pattern, Integer> entry : emoticons.entrySet())
		{
			// The matcher reads the spannable's characters; adding or removing spans doesn't
			// change the text, so match positions stay valid while spans are changed inside the
			// loop.
			Matcher matcher = entry.getKey().matcher(spannable);
			while (matcher.find())
			{
				boolean set = true;
				// getSpans returns the image spans that overlap the match. Spans lying wholly
				// inside it, such as ones from an earlier pass over the same text, are removed and
				// replaced. If any span reaches past the match edges, this match is left alone so
				// that a larger existing image is not broken up.
				for (ImageSpan span : spannable.getSpans(matcher.start(),
						matcher.end(), ImageSpan.class))
					if (spannable.getSpanStart(span) >= matcher.start()
							&& spannable.getSpanEnd(span) <= matcher.end())
						spannable.removeSpan(span);
					else
					{
						set = false;
						break;
					}
				if (set)
				{
					// hasChanges becomes true whenever a span is set, even when it replaces an
					// identical span from an earlier call.
					hasChanges = true;
					spannable.setSpan(
							new ImageSpan(context, entry.getValue()), matcher
									.start(), matcher.end(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return hasChanges;
	}

	/*******************************************************************
	 * 是否含有表情
	 * 
	 * @param emoji
	 * @return
	 ******************************************************************/
	public static boolean containsKey(String emoji)
	{
		for (Entry<Pattern, Integer> entry : emoticons.entrySet())
		{
			// find searches anywhere in the string, so "ok [:D]" counts, not only a string that is
			// exactly one code.
			Matcher matcher = entry.getKey().matcher(emoji);
			if (matcher.find())
			{
				return true;
			}
		}
		return false;
	}

	/*******************************************************************
	 * 得到表情FACE
	 * 
	 * @param context
	 * @param text
	 * @return
	 *******************************************************************/
	public static Spannable getSmiledText(Context context, CharSequence text)
	{
		// The factory copies text into a new Spannable that addSmiles then edits; that Spannable
		// is returned whether or not any code matched.
		Spannable spannable = spannableFactory.newSpannable(text);
		addSmiles(context, spannable);
		return spannable;
	}

}
