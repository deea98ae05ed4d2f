package jp.co.dalroria.sql_executor;

/**
 * 定数定義用のインターフェースです。
 */
public interface IConstants {

	/**
	 * 接続ダイアログ格納用定数
	 */
	public static final String CONNECTION_DIALOG = "CONNECTION_DIALOG";

	/**
	 * クラスローダ格納用定数
	 */
	public static final String CLASS_LOADER = "CLASS_LOADER";

	/**
	 * 選択結果格納用定数
	 */
	public static final String SELECT_RESULT = "SELECT_RESULT";

	/**
	 * 選択された色を格納する定数
	 */
	public static final String DRAW_COLOR = "DRAW_COLOR";

	/**
	 * 実行件数を管理する為の定数
	 */
	public static final String RESULT_LIST_NUM = "RESULT_LIST_NUM";
	
	/**
	 * エラー時の実行停止制御を管理する為の定数
	 */
	public static final String STOP_ON_ERROR = "STOP_ON_ERROR";
	
	/**
	 * データ型のマップを格納する
	 */
	public static final String DATA_TYPE_MAP = "DATA_TYPE_MAP";
	
	/**
	 * プラグイン格納用定数
	 */
	public static final String PLUGIN_LIST = "PLUGIN_LIST";
	
	/**
	 * NULL表記
	 */
	public static final String NULL_MARKS = "<null>";

	/**
	 * 検索条件
	 */
	public static final String[] CONDITION = {"=","<>","<","<=",">",">=","LIKE","IS NULL"};
	
	/**
	 * カラム情報用定数
	 */
	public interface DOMAIN_CONSTANTS{
		/**
		 * カラム名
		 */
		public static final String COLUMN_NAME = "COLUMN_NAME";
		
		/**
		 * データタイプ
		 */
		public static final String DATA_TYPE = "DATA_TYPE";
		
		/**
		 * カラムサイズ
		 */
		public static final String COLUMN_SIZE = "COLUMN_SIZE";
		
		/**
		 * 主キーかどうか
		 */
		public static final String PRIMARY_KEY = "PRIMARY_KEY";
		
		/**
		 * Null許容か否か
		 */
		public static final String NULLABLE = "NULLABLE";
		
	}
	
	/**
	 * テーブル種別用定数
	 */
	public interface TABLE_CONSTANTS{

		/**
		 * 表
		 */
		public static final String TABLE = "TABLE";
		
		/**
		 * ビュー
		 */
		public static final String VIEW = "VIEW";
		
		/**
		 * グローバル一時表
		 */
		public static final String GLOBAL_TEMPORARY = "GLOBAL TEMPORARY";
		
		/**
		 * ローカル一時表
		 */
		public static final String LOCAL_TEMPORARY = "LOCAL TEMPORARY";
		
		/**
		 * 別名
		 */
		public static final String ALIAS = "ALIAS";
		
		/**
		 * シノニム
		 */
		public static final String SYNONYM = "SYNONYM";
	}

	/**
	 * データ型区分用定数
	 */
	public interface DATA_TYPE_CONSTANTS{
		/**
		 * 無視
		 */
		public static final String IGNORE = "IGNORE";
		
		/**
		 * データタイプ
		 */
		public static final String COLUMNTYPE = "COLUMNTYPE";
		
		/**
		 * DML用
		 */
		public static final String DML = "DML";
		
		/**
		 * DDL用
		 */
		public static final String DDL = "DDL";
		
		/**
		 * Function用
		 */
		public static final String FUNCTION = "FUNCTION";
		
		/**
		 * 検索条件用
		 */
		public static final String COND = "COND";
	}
}
