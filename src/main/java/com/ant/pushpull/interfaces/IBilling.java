package com.ant.pushpull.interfaces;

/**
 * Интерфейс для покупок
 */
public interface  IBilling {

    // Купить товар
    void buy(String id_item);

    // Получить стоимость CONST_SKU_PREMIUM
    void getPremiumPrice();

    // Получить стоимость SKU_CONSUMABLE
    void getConsumablePrice();

    // Восстановить покупки
    void restorePurchases();
}
