package com.tf.thinkdroid.manager.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.StyleUtils;
import com.tf.thinkdroid.sg.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * 제품에 대한 정보를 보여주기 위한 대화상자 Activity
 */
public class AboutActivity extends Activity {

  /** 제품의 이름 */
  private TextView productTextView;

  /** 제품의 버전 */
  private TextView versionTextView;
  
  /** 일련 번호 */
  private TextView serialTextView;

  /** 저작권 관련 정보 */
  private TextView copyrightTextView;

  /** 링크 엔트리 */
  private TextView linksTextView;

  /**
   * 외부로부터 전달받은 intent에서 부가적인 저작권 정보를 추출한다.
   * @param intent  외부로부터 전달받은 intent 객체
   * @return 저작권 문자열. 없는 경우 null
   */
  private String getAdditionalCopyRightInfo(final Intent intent) {
    String copyrightStr = null;
    if (intent != null) {
      copyrightStr = intent.getStringExtra("copyright");
    }
    return copyrightStr;
  }

  /**
   * 외부로부터 전달받은 intent에서 제품의 이름을 추출한다.
   * @param intent  외부로부터 전달받은 intent 객체
   * @return 제품의 이름. 없는 경우 응용프로그램의 이름
   */
  private String getProduct(final Intent intent) {
    String product = null;
    if (intent != null) {
      product = intent.getStringExtra("product");
    }
    // An empty extra counts as missing, so the app name from resources is used instead.
    if (product == null || product.equals("")) {
      product = this.getString(R.string.app_name);
    }
    return product;
  }

  /**
   * 시리얼 넘버를 반환한다.
   * @return 시리얼 넘버
   */
  private String getSerialNumber() {
    // Reads the private app file "license" one byte at a time and turns each byte value (0-255)
    // into one char. If the file does not exist or reading fails, whatever was read so far is
    // returned, which may be an empty string.
    StringBuffer buff = new StringBuffer();
    
    try {
      FileInputStream fis = this.openFileInput("license");
      
      int c = 0;
      while ((c = fis.read()) != -1) {
        buff.append((char) c);
      }
    } catch (FileNotFoundException e) {
    } catch (IOException e) {
    }
    
    return buff.toString();
  }
  
  /**
   * 외부로부터 전달받은 intent에서 제품의 버전정보를 추출한다.
   * 만약 버전정보가 넘어오지 않았다면 응용프로그램의 버전정보를 사용한다.
   * @param intent  외부로부터 전달받은 intent 객체
   * @return 버전 정보
   */
  private String getVersionInfo(final Intent intent) {
    String version = null;
    if (intent != null) {
      version = intent.getStringExtra("version");
    }

    // Falls back to versionName from this app's own PackageInfo; flags 0 asks for no extra
    // details. The package name is this app's own, so the lookup is expected to succeed and the
    // checked exception is rethrown unchecked.
    if (version == null || version.equals("")) {
      final String packageName = this.getPackageName();

      try {
        PackageInfo packageInfo = this.getPackageManager().getPackageInfo(packageName, 0);
        version = packageInfo.versionName;
      } catch (PackageManager.NameNotFoundException e) {
        throw new RuntimeException(e);  // never reach
      }
    }

    return version;
  }

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Views are looked up only after setContentView, since findViewById searches the inflated
    // about layout.
    this.setContentView(R.layout.about);
    
    productTextView = (TextView) this.findViewById(R.id.label_product);
    versionTextView = (TextView) this.findViewById(R.id.label_version);
    serialTextView = (TextView) this.findViewById(R.id.label_serial);
    copyrightTextView = (TextView) this.findViewById(R.id.label_copyright);
    linksTextView = (TextView) this.findViewById(R.id.links);

    final Intent intent = this.getIntent();
    // A null bundle means a fresh start, so every text is built from the intent and the license
    // file. Otherwise the strings saved in onSaveInstanceState are restored and nothing is
    // re-read.
    if (savedInstanceState == null) {
      final String product = this.getProduct(intent);
      this.setTitle(product);
      // label_product is a format string whose placeholder receives the product name.
      productTextView.setText(String.format(this.getString(R.string.label_product), product));
      versionTextView.setText(this.getVersionInfo(intent));
      serialTextView.setText(this.getSerialNumber());

      final String addCpyRightInfo = this.getAdditionalCopyRightInfo(intent);
      if (addCpyRightInfo != null) {
        String copyright = copyrightTextView.getText().toString();
        copyright += "\n";
        copyright += addCpyRightInfo;
        copyrightTextView.setText(copyright);
      }
      
      // Six link strings are joined into two rows of three with "|" between them. getText returns
      // styled text, and appending to a SpannableStringBuilder keeps those spans, which the
      // movement method needs for clickable links.
      SpannableStringBuilder builder = new SpannableStringBuilder();
      builder.append(this.getText(R.string.link_about));
      builder.append("|");
      builder.append(this.getText(R.string.link_help));
      builder.append("|");
      builder.append(this.getText(R.string.link_support));
      builder.append("\n");
      builder.append(this.getText(R.string.link_terms));
      builder.append("|");
      builder.append(this.getText(R.string.link_privacy));
      builder.append("|");
      builder.append(this.getText(R.string.link_ack));
      linksTextView.setText(builder);
    } else {
      this.setTitle(savedInstanceState.getCharSequence("title"));
      
      final String product = savedInstanceState.getString("about_product");
      productTextView.setText(product);
      
      final String version = savedInstanceState.getString("about_version");
      versionTextView.setText(version);
      
      final String serial = savedInstanceState.getString("about_serial");
      serialTextView.setText(serial);
      
      final String copyright = savedInstanceState.getString("about_copyright");
      copyrightTextView.setText(copyright);

      // Links are restored as a CharSequence rather than a String, so toString() is never applied
      // and their styling is not dropped.
      linksTextView.setText(savedInstanceState.getCharSequence("about_links"));
    }

    // 링크 설정
    final MovementMethod movementMethod = LinkMovementMethod.getInstance();
    // Without a movement method, link spans are drawn but do not respond to taps.
    linksTextView.setMovementMethod(movementMethod);
    
    TextView license = (TextView)findViewById(R.id.label_accord);
    license.setMovementMethod(movementMethod);
    
    // API LEVEL 8부터는 기본 텍스트 하이라이트 색을 바탕으로 링크 글씨색을 만든다.
    // (기본 상태 -> 검은색, 포커스/눌림 상태 -> 기본 텍스트 하이라이트 색)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
      int globalTextHighlightColor = StyleUtils.getDefaultTextHighlightColor(this);

      // The first state set matches text that is enabled and neither focused nor pressed, so it
      // pairs with black. Focused or pressed text gets the highlight color. Rows line up with the
      // colors array index by index, and the first matching row wins.
      int[][] states = new int[][] { new int[] { android.R.attr.state_enabled, -android.R.attr.state_focused, -android.R.attr.state_pressed },
              new int[] { android.R.attr.state_focused }, new int[] { android.R.attr.state_pressed } };

      int[] colors = new int[] { Color.BLACK, globalTextHighlightColor, globalTextHighlightColor };
      ColorStateList colorState = new ColorStateList(states, colors);
      linksTextView.setTextColor(colorState);
      license.setTextColor(colorState);
    }    
  }

  @Override
  protected void onPause() {
    super.onPause();
    
    // Calling initialize on a spannable text resets the movement method's selection, so a link
    // focused or pressed before pausing is not left highlighted.
    if (linksTextView.getText() instanceof Spannable) {
      linksTextView.getMovementMethod().initialize(linksTextView, (Spannable) linksTextView.getText());
    }
    TextView license = (TextView)findViewById(R.id.label_accord);
    if (license.getText() instanceof Spannable) {
      license.getMovementMethod().initialize(license, (Spannable) license.getText());
    }
  }
  
  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    
    // Four labels are saved as plain strings under the same keys onCreate reads back.
    outState.putString("about_product", productTextView.getText().toString());
    outState.putString("about_version", versionTextView.getText().toString());
    outState.putString("about_serial", serialTextView.getText().toString());
    outState.putString("about_copyright", copyrightTextView.getText().toString());
    outState.putCharSequence("about_links", linksTextView.getText());
    outState.putCharSequence("title", this.getTitle());
  }
}
