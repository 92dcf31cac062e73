/*
 * Presents another PopupPage as a compact single-button card. It copies the button text, icon,
 * title and optional icon text and unit from the delegate's cardInfo into the pop_fake layout. It
 * passes pop type and clicks on to the delegate. PopViewManager builds it only in card form, right
 * after calling initCardInfo on the delegate.
 */
package app.clean.popup;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.anti.security.R;

import app.card.PopupPage;

/**
 * Wraps another popup and shows the delegate's cardInfo as a single-button card. Pop type and
 * click actions come from the delegate, so the delegate's cardInfo must be filled before initViews
 * runs here.
 */
public class FakePopup  extends PopupPage{
    /**
     * Set only by the constructor; a null delegate makes every forwarding method throw.
     */
    PopupPage delegate;

    public FakePopup(Context context, PopupPage delegate) {
        super(context);
        this.delegate = delegate;
    }

    @Override
    public String getPopType() {
        return delegate.getPopType();
    }

    @Override
    public void onPositiveClick() {
        super.onPositiveClick();
        // The delegate's action runs after the base click handling, so its activity starts last.
        delegate.onPositiveClick();
    }

    @Override
    public void onNegativeClick() {
        super.onNegativeClick();
        // The negative path also runs the delegate's positive action, not its negative one.
        delegate.onPositiveClick();
    }

    @Override
    protected void inflateLayout() {
        super.inflateLayout();
        // pop_fake must contain btn, icon, title and the icon_text group, because initViews reads
        // them all.
        rootView = LayoutInflater.from(context).inflate(R.layout.pop_fake, null);
    }

    /**
     * Intentionally empty: this page has no card info of its own and uses the delegate's.
     */
    @Override
    public void initCardInfo() {

    }

    @Override
    protected void initViews() {
        super.initViews();
        // Single button popup: both actions share the same button
        negativeButton = (Button) rootView.findViewById(R.id.btn);
        positiveButton = negativeButton;
        // cardInfo is read straight from the delegate; if it was never filled, this line throws a
        // NullPointerException.
        negativeButton.setText(delegate.cardInfo.buttonText);
        ImageView imageView = (ImageView) rootView.findViewById(R.id.icon);
        imageView.setImageResource(delegate.cardInfo.iconRes);
        TextView txt = (TextView) rootView.findViewById(R.id.title);
        txt.setText(delegate.cardInfo.title);
        // Null or empty icon text hides the whole icon-text group, unit included.
        if(TextUtils.isEmpty(delegate.cardInfo.iconText)){
            // Setting visibility in both branches keeps the group's state correct even if
            // initViews runs more than once.
            rootView.findViewById(R.id.icon_text_vp).setVisibility(View.GONE);
        }else{
            rootView.findViewById(R.id.icon_text_vp).setVisibility(View.VISIBLE);
            ((TextView)rootView.findViewById(R.id.icon_text)).setText(delegate.cardInfo.iconText);
            ((TextView)rootView.findViewById(R.id.icon_text_unit)).setText(delegate.cardInfo.iconUnit);
            // getDimension returns pixels, hence COMPLEX_UNIT_PX. The battery icon gets the small
            // sizes and the temperature icon the max sizes; any other icon keeps the layout's
            // sizes.
            if(delegate.cardInfo.iconRes==R.drawable.pop_battery_icon){
                ((TextView)rootView.findViewById(R.id.icon_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_txt_size_small));
                ((TextView)rootView.findViewById(R.id.icon_text_unit)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_utnit_txt_size_small));
            }else if(delegate.cardInfo.iconRes==R.drawable.pop_temperature_icon){
                ((TextView)rootView.findViewById(R.id.icon_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_txt_size_max));
                ((TextView)rootView.findViewById(R.id.icon_text_unit)).setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.pop_icon_utnit_txt_size_max));
            }
        }
    }

    @Override
    public View getView() {
        super.getView();
        // The base result is dropped; callers get this card's rootView.
        return rootView;
    }
}
