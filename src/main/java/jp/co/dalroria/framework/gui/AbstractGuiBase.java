package jp.co.dalroria.framework.gui;

import jp.co.dalroria.framework.gui.session.manager.factory.GuiSessionManagerFactory;

/**
 * <h1>GuiApp基底クラス。</h1>
 * <pre>
 *  ・GuiApp基底クラス。
 * </pre>
 */
public abstract class AbstractGuiBase
{
	/**
	* <h1>コンストラクタ。</h1>
	* <pre>
	*  コンストラクタ。
	* </pre>
	*/
	public AbstractGuiBase() {
		// The constructor does not start the GUI session. Subclasses must call init() for that.
		super();
	}

	/**
	* <h1>初期化処理。</h1>
	* <pre>
	*  初期化処理。
	* </pre>
	*/
	protected void init()
	{
		//---フレームワーク初期化処理--------------------------------------
		// Guiセッション初期化。
		GuiSessionManagerFactory.init(null,null);
		//-----------------------------------------------------------------
	}
}
